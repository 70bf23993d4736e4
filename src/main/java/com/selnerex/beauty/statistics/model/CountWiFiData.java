/*
 * Holds the four values of a WiFi count request (module, channel, device and merchant) as public
 * fields that the constructor sets once, on top of BaseRequest.
 */
package com.selnerex.beauty.statistics.model;

import com.selnerex.beauty.util.BaseRequest;

public class CountWiFiData extends BaseRequest {
    public String module;
    public String channel;
    public String deviceId;
    public String merchantId;
    public CountWiFiData(String module,String channel,String deviceId,String merchantId){
        this.module = module;

        this.channel = channel;

        this.deviceId = deviceId;

        this.merchantId = merchantId;

    }


}
