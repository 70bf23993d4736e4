/*
 * Holds a result code, an information response model and an extra int, all public fields assigned
 * by the constructor.
 */
package com.selnerex.beauty.pages.login.event;

import com.selnerex.beauty.pages.login.model.RespInformationModel;

public class InformationEvent
{
    public  int code;
    public  RespInformationModel information;
    public  int extra;
    public InformationEvent( int code, RespInformationModel informationModel, int extra)
    {
        this.information = informationModel;
        this.code = code;
        this.extra = extra;
    }
}
