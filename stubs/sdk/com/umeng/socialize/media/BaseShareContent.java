/*
 * Stand-in for the Umeng social SDK's base of the platform share contents, with the
 * setters the app calls. The getters are what the stand-in share service reads.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {
    private String title;
    private String shareContent;
    private String targetUrl;

    /**
     * Sets the title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets the text.
     */
    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    /**
     * Sets the image; the stand-in share sends text only, so it is not kept.
     */
    public void setShareImage(UMImage shareImage) {
    }

    /**
     * Sets the link the share opens.
     */
    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    /**
     * The platform this content is for.
     */
    public abstract SHARE_MEDIA getTargetPlatform();
}
