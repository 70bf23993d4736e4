/*
 * Pairs an int code with a login response model. ForgetPassFragment treats code 0 as success and
 * tolerates a null loginInfo.
 */
package com.selnerex.beauty.pages.login.event;

import com.selnerex.beauty.pages.login.model.RespLoginInfoModel;

public class ResetEvent
{
    public  int code;
    public  RespLoginInfoModel loginInfo;

    public ResetEvent( int code, RespLoginInfoModel loginInfo)
    {
        this.code = code;
        this.loginInfo = loginInfo;
    }
}
