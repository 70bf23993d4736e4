/*
 * Reply of the second verification step, which VerifySecondStepEvent reads to set code and msg.
 */
package com.selnerex.beauty.pages.wifi.model;

import com.selnerex.beauty.util.BaseRequest;

public class WiFiVerifySecondResp extends BaseRequest{

    //1：验证成功，其他：验证失败
    public int auth;

    //错误提示
    public String info;
}
