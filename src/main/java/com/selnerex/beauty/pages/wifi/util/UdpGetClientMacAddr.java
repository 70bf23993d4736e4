/*
 * Turns an IP address into a host name by reverse lookup through InetAddress, using one lazily
 * created shared instance. The lookup may wait on DNS.
 */
package com.selnerex.beauty.pages.wifi.util;

import android.text.TextUtils;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class UdpGetClientMacAddr {

    private static UdpGetClientMacAddr instance = null;
    private final int netbiosPort = 137;
    private DatagramSocket socket = null;

    private UdpGetClientMacAddr() {

    }

    public static UdpGetClientMacAddr getInstance() {

        if (instance == null) {
            synchronized (UdpGetClientMacAddr.class) {
                if (instance == null) {
                    instance = new UdpGetClientMacAddr();
                }
            }
        }

        return instance;
    }

    private String lookupHostName(String hostIP) {

        InetAddress inetAddress = null;
        try {
            // For an IP literal, getByName only parses the text; the reverse lookup happens later
            // in getHostName. On UnknownHostException the result is null.
            inetAddress = InetAddress.getByName(hostIP);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return inetAddress == null ? null : inetAddress.getHostName();
    }

    /**
     * 转换ip地址为名字
     *
     * @param ipAddress ip地址
     * @return 返回名字，可能为null
     */
    public String resolveHostName(String ipAddress) {

        String retDomain = null;
        if (!TextUtils.isEmpty(ipAddress)) {

            String domain = lookupHostName(ipAddress);
            if (!ipAddress.equalsIgnoreCase(domain))
                retDomain = domain;
        }
        return retDomain;
    }

    /**
     * 获取客户机的Mac地址
     */
    public interface OnGetMacListener {

    }

}
