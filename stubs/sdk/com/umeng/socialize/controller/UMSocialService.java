/*
 * Stand-in for the Umeng social SDK's share service: setShareMedia(content) sets the share content
 * of the content's platform, postShare(activity, platform, listener) shares. There are no platform
 * apps here: a share hands the platform's title, text and link to Android's ACTION_SEND chooser. A
 * platform whose handler was not added (addToSocialSDK()) cannot be shared to; the outcome is then
 * -101, which the app reads as no authorisation.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumMap;
import java.util.Map;

public class UMSocialService {
    private static final int STATUS_SENT = 200;
    private static final int STATUS_NO_AUTH = -101;

    private final SocializeEntity entity = new SocializeEntity();
    private final Map<SHARE_MEDIA, BaseShareContent> contents =
            new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);

    /**
     * Sets the share content; it replaces any content set before for the same platform.
     */
    public void setShareMedia(BaseShareContent content) {
        contents.put(content.getTargetPlatform(), content);
    }

    /**
     * Shares to the platform: status 200 once the chooser is started from the activity.
     */
    public void postShare(Activity activity, SHARE_MEDIA platform, SnsPostListener listener) {
        listener.onStart();
        if (!UMSsoHandler.isAdded(platform)) {
            listener.onComplete(platform, STATUS_NO_AUTH, entity);
            return;
        }
        BaseShareContent content = contents.get(platform);
        String title = null;
        StringBuilder text = new StringBuilder();
        if (content != null) {
            title = content.getTitle();
            for (String part : new String[] {title, content.getShareContent(), content.getTargetUrl()}) {
                if (!TextUtils.isEmpty(part)) {
                    text.append(text.length() == 0 ? "" : "\n").append(part);
                }
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(send, title));
        listener.onComplete(platform, STATUS_SENT, entity);
    }
}
