/*
 * Plain holder of the new-version information. The getters only return the public fields and add
 * no defaults, so any key missing from the data leaves its field null.
 */
package com.selnerex.beauty.pages.login.model;

import com.selnerex.beauty.util.KeepBase;

/**
 * 新版本信息
 */
public class VersionData implements KeepBase {

    /**
     * Field names are the JSON keys of the version block Gson maps by.
     */
    public String vcode;   // 版本号
    public String url;     // 下载地址
    public String title;   // 标题
    public String desc;    // 更新说明

    public String getVcode() {
        return vcode;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
