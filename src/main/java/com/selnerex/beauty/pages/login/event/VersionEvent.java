/*
 * Pairs an int code with a version response model; the constructor replaces the field's null
 * default with its argument.
 */
package com.selnerex.beauty.pages.login.event;

import com.selnerex.beauty.pages.login.model.RespVersionModel;

public class VersionEvent {

    public RespVersionModel versionInfo = null;
    public int code;

    public VersionEvent(int code,RespVersionModel versionModel ) {

        this.versionInfo = versionModel;
        this.code = code;
    }
}
