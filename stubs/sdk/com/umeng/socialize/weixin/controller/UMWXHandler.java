/*
 * Stand-in for the Umeng social SDK's UMWXHandler, the handler for WeChat, or for WeChat moments
 * once setToCircle(true) is set, with the setters the app calls. The stand-in share takes the title
 * and link from the share content, so only setToCircle is kept.
 */
package com.umeng.socialize.weixin.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private boolean toCircle;

    public UMWXHandler(Activity activity, String appId, String appSecret) {
        super(activity, appId, appSecret);
    }

    /**
     * Sets the link the share opens.
     */
    public void setTargetUrl(String targetUrl) {
    }

    /**
     * Sets the title.
     */
    public void setTitle(String title) {
    }

    /**
     * Sets whether this handler posts to WeChat moments.
     */
    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    @Override
    protected SHARE_MEDIA getPlatform() {
        return toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
    }
}
