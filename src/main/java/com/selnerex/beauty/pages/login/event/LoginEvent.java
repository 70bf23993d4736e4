/*
 * Pairs an int code with a login response model; ForgetPassFragment reads loginInfo.data.userinfo
 * when the code is 0.
 */
package com.selnerex.beauty.pages.login.event;

import com.selnerex.beauty.pages.login.model.RespLoginInfoModel;

public class LoginEvent
{
    public  int code;
    public  RespLoginInfoModel loginInfo;

    public LoginEvent( int code, RespLoginInfoModel loginInfo)
    {
        this.code = code;
        this.loginInfo = loginInfo;
    }


}
