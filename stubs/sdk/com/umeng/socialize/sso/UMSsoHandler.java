/*
 * Stand-in for the Umeng social SDK's base of the platform handlers. There are no platform apps to
 * sign in to, so the app id and key are not kept; addToSocialSDK() adds its platform to those the
 * share service may share to.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.Set;

public abstract class UMSsoHandler {
    private static final Set<SHARE_MEDIA> ADDED = EnumSet.noneOf(SHARE_MEDIA.class);

    protected UMSsoHandler(Activity activity, String appId, String appKey) {
    }

    /**
     * Adds this handler's platform to the SDK.
     */
    public void addToSocialSDK() {
        synchronized (ADDED) {
            ADDED.add(getPlatform());
        }
    }

    /**
     * Whether a handler for the platform was added; read by the share service.
     */
    public static boolean isAdded(SHARE_MEDIA platform) {
        synchronized (ADDED) {
            return ADDED.contains(platform);
        }
    }

    protected abstract SHARE_MEDIA getPlatform();
}
