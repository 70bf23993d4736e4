package com.selnerex.beauty.pages.main.push.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.selnerex.beauty.pages.main.push.EBPushMessageHandler;
import com.selnerex.beauty.pages.main.push.model.PushMessage;
import com.selnerex.beauty.pages.main.push.model.PushMessageResp;
import com.selnerex.beauty.util.LoginLog;

/**
 * 处理JPush的Receiver
 */
public class CustomJPushReceiver extends BroadcastReceiver {

    private NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LoginLog.log("onReceive - " + intent.getAction());

        if (null == notificationManager) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            LoginLog.log("registerId finished");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LoginLog.log("收到了消息");
            handleCustomMessage(bundle, false);
        } else if ("com.selnerex.beauty.ACTION_OPEN_NOTIFICATION".equals(intent.getAction())){
            LoginLog.log("用户点击打开了通知2");
            handleCustomMessage(bundle, true);
        } else {
            LoginLog.log("Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * The JSON is expected under JPushInterface.EXTRA_MESSAGE. An empty string, a null parse
     * result or a missing param ends handling without any notice.
     */
    private void handleCustomMessage(Bundle bundle, boolean fromClickNotificationBanner) {

        String extra = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        LoginLog.log("收到了自定义消息。消息内容是" + extra);

        if (TextUtils.isEmpty(extra)) {
            return;
        }

        PushMessageResp msgResp = PushMessageResp.getFromJson(PushMessageResp.class, extra);
        if (msgResp != null && msgResp.param != null) {
            PushMessage param = msgResp.param;
            // This flag decides in EBNotificationHandler whether a notification is shown or the
            // click path runs.
            param.isFromClickNotificationBanner = fromClickNotificationBanner;
            EBPushMessageHandler.getInstance().handlePushMessage(param);
        }
    }
}
