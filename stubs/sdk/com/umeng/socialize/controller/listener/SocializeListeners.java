/*
 * Stand-in for the Umeng social SDK's SocializeListeners, the holder of its listener types.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public final class SocializeListeners {
    private SocializeListeners() {
    }

    /**
     * Told when a share starts, then of its outcome: status 200 when it went out.
     */
    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity);
    }
}
