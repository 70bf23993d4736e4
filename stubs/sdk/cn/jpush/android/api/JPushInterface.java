/*
 * Stand-in for the JPush SDK's JPushInterface: init and the broadcast actions and extra keys the
 * app's receiver reads, with the SDK's strings. There is no push server here; messages reach the
 * app only as broadcasts sent to it with these names.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public final class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private JPushInterface() {
    }

    /**
     * Registers the app for pushes: with no server to register with, the app's receivers are told
     * at once, by the registration broadcast the SDK sends to the app's package.
     */
    public static void init(Context context) {
        // Unlike the SDK, whose registration broadcast carries the registration ID as an extra,
        // this one carries no extras.
        Intent intent = new Intent(ACTION_REGISTRATION_ID);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
