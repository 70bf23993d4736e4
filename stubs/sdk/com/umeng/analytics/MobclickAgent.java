/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent, with the members the app calls. There is
 * no analytics service here, so nothing is recorded or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    /**
     * Profile sign-in with the user id.
     */
    public static void onProfileSignIn(String userId) {
    }

    /**
     * Profile sign-off.
     */
    public static void onProfileSignOff() {
    }
}
