/*
 * Pairs an int result code with a login response model; both are public fields assigned by the
 * constructor.
 */
package com.selnerex.beauty.pages.login.event;

import com.selnerex.beauty.pages.login.model.RespLoginInfoModel;

public class RegisterEvent
{
    public  int code;
    public  RespLoginInfoModel loginInfo;

    public RegisterEvent(int code, RespLoginInfoModel loginInfo)
    {
        this.code = code;
        this.loginInfo = loginInfo;
    }

}
