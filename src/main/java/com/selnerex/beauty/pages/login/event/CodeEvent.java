/*
 * Pairs an int code with a login response model. ForgetPassFragment treats a non-zero code as
 * failure and accepts a null loginInfo.
 */
package com.selnerex.beauty.pages.login.event;

import com.selnerex.beauty.pages.login.model.RespLoginInfoModel;

public class CodeEvent
{
    public  int code;
    public  RespLoginInfoModel loginInfo;

    public CodeEvent( int code, RespLoginInfoModel loginInfo)
    {
        this.code = code;
        this.loginInfo = loginInfo;
    }


}
