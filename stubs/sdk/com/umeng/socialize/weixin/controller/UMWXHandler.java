/*
 * Stand-in for the Umeng social SDK's UMWXHandler, the handler for WeChat, or for WeChat moments
 * once b(true) is set, with the ProGuard-renamed setters the app calls: a(target URL), b(title),
 * b(to moments). The stand-in share takes the title and link from the share content, so only
 * b(to moments) is kept.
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
    public void a(String targetUrl) {
    }

    /**
     * Sets the title.
     */
    public void b(String title) {
    }

    /**
     * Sets whether this handler posts to WeChat moments.
     */
    public void b(boolean toCircle) {
        this.toCircle = toCircle;
    }

    @Override
    protected SHARE_MEDIA getPlatform() {
        return toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
    }
}
