package com.selnerex.beauty.pages.wifi.util;

import com.selnerex.beauty.util.KeepBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class ClientScanResult implements KeepBase {

    public boolean isSelfDevice;
    public String ip;
    public String mac;
    public String hostName;
    public boolean isReachable;

    public ClientScanResult(boolean isSelfDevice, String ip, String mac, String hostName, boolean isReachable) {
        this.isSelfDevice = isSelfDevice;
        this.ip = ip;
        this.mac = mac;
        this.hostName = hostName;
        this.isReachable = isReachable;
    }

    /**
     * Returns null for null input or malformed JSON instead of throwing.
     */
    public static ClientScanResult getFromJson(String json) {
        ClientScanResult result = null;
        if (json != null) {
            Gson gson = new Gson();
            try {
                result = gson.fromJson(json, ClientScanResult.class);
            } catch (JsonSyntaxException e) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Returns null when given null; otherwise returns the Gson JSON form of the object.
     */
    public static String toJsonString(ClientScanResult clientScanResult) {
        String jsonString = null;
        if (clientScanResult != null) {
            Gson gson = new Gson();
            try {
                jsonString = gson.toJson(clientScanResult);
            } catch (JsonSyntaxException e) {
                jsonString = null;
            }
        }
        return jsonString;
    }
}
