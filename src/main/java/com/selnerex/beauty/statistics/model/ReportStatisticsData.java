/*
 * Carries one statistics event: the module and event name, the optional extra text, and the
 * device, channel, city, brand, coordinates, version code, OS and user that sent it. The only
 * constructor sets every public field in parameter order with no checks, so nulls pass straight
 * through.
 */
package com.selnerex.beauty.statistics.model;

import com.selnerex.beauty.util.BaseRequest;

public class ReportStatisticsData extends BaseRequest {

    public ReportStatisticsData(String module, String event, String ext, String channel, String deviceId, String city, String brand, String lati, String lng, String vcode, String os, String userId) {
        this.module = module;

        this.event = event;

        this.ext = ext;

        this.channel = channel;

        this.deviceId = deviceId;

        this.city = city;

        this.brand = brand;

        this.lati = lati;

        this.lng = lng;

        this.vcode = vcode;

        this.os = os;

        this.userId = userId;
    }

    public String module;
    public String event;
    public String ext;
    public String channel;
    public String deviceId;
    public String city;
    public String brand;
    public String lati;
    public String lng;
    public String vcode;
    public String os;
    public String userId;


}
