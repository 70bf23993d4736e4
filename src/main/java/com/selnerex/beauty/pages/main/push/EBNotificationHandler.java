package com.selnerex.beauty.pages.main.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selnerex.beauty.application.WifiApplication;
import com.selnerex.beauty.pages.main.push.event.PushMessageNewMessageEvent;
import com.selnerex.beauty.pages.main.push.event.PushMessageNewOrderEvent;
import com.selnerex.beauty.pages.main.push.model.NewMessageList;
import com.selnerex.beauty.pages.main.push.model.PushMessage;
import com.selnerex.beauty.pages.personal.activity.UserActivity;
import com.selnerex.beauty.util.EBConstant;
import com.selnerex.beauty.util.LoginDataHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 消息通知处理
 */
public class EBNotificationHandler {
    /**
     * Lazily created singleton; getInstance() locks on EBPushMessageHandler.class, the same lock
     * the other push singletons use.
     */
    public static EBNotificationHandler instance;

    private EBNotificationHandler() {
    }

    public static EBNotificationHandler getInstance() {
        if (instance == null) {
            synchronized (EBPushMessageHandler.class) {
                if (instance == null) {
                    instance = new EBNotificationHandler();
                }
            }
        }
        return instance;
    }

    /**
     * message must not be null: its click flag is read here, before showMessageNotification's own
     * null check. Clicks go to handleBannerClick, and every other push becomes a tray
     * notification.
     */
    public void handlePushMessage(PushMessage message) {
        if (message.isFromClickNotificationBanner) {
            handleBannerClick(message);
        } else {
            showMessageNotification(message);
        }
    }

    private void showMessageNotification(PushMessage message) {

        if (null == message) {
            return;
        }

        final NewMessageList nml = LoginDataHelper.getInstance().getNewMessageList();
        // No stored flags yet means starting from a fresh list, so both red-dot flags begin false.
        final NewMessageList newMessageList = null == nml ? new NewMessageList() : nml;

        final Context context = WifiApplication.getAppContext();

        // Action 1 is an order notice and 2 is a new-message notice; any other action value is
        // ignored without a notification.
        switch (message.action) {
            case 1: {
                // 检查参数
                final HashMap<String, String> actionParam = message.action_param;
                // An action-1 push without a non-empty orderId is dropped entirely: no
                // notification, no red dot and no event.
                if (null != actionParam && !TextUtils.isEmpty(actionParam.get("orderId"))) {
                    // 生成Intent
                    Intent intent = new Intent("com.selnerex.beauty.ACTION_OPEN_NOTIFICATION");
                    intent.setClass(context, UserActivity.class);
                    // The application context is not an Activity, so the intent carries
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("user_action", EBConstant.UserFlag.ORDER_DETAIL.toString());
                    intent.putExtra("com.selnerex.KEY_PAGE_FROM_PAGE", 1);

                    Bundle b = new Bundle();
                    b.putString("com.selnerex.beauty.KEY_EXTRA_EXTRA", PushMessage.toJsonString(message));
                    b.putBoolean("com.selnerex.KEY_ORDER_DETAIL_SHOW_TOP_VIEW", false);
                    b.putString("com.selnerex.KEY_ORDER_DETAIL_ID", actionParam.get("orderId"));
                    intent.putExtras(b);

                    // 显示通知
                    EBNotificationHelper.getInstance().showNotification(WifiApplication.getAppContext(), message, intent, true);

                    // 显示红点
                    newMessageList.hasMyOrder = true;
                    // The flag is saved before the event is posted, so a subscriber that reloads
                    // the list already sees hasMyOrder set.
                    LoginDataHelper.getInstance().saveNewMessageList(newMessageList);

                    EventBus.getDefault().post(new PushMessageNewOrderEvent());
                }
                break;
            }
            case 2: {
                // 生成Intent
                Intent intent = new Intent("com.selnerex.beauty.ACTION_OPEN_NOTIFICATION");
                intent.setClass(context, UserActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("user_action", EBConstant.UserFlag.MY_NEW.toString());
                intent.putExtra("com.selnerex.KEY_PAGE_FROM_PAGE", 1);
                intent.putExtra("hasMsg", true);

                Bundle b = new Bundle();
                b.putString("com.selnerex.beauty.KEY_EXTRA_EXTRA", PushMessage.toJsonString(message));
                intent.putExtras(b);

                // 显示通知
                EBNotificationHelper.getInstance().showNotification(WifiApplication.getAppContext(), message, intent, true);

                // 显示红点
                newMessageList.hasMyMessage = true;
                // The flag is saved before PushMessageNewMessageEvent is posted, for the same
                // reason as in the order branch.
                LoginDataHelper.getInstance().saveNewMessageList(newMessageList);

                EventBus.getDefault().post(new PushMessageNewMessageEvent());
            }
            break;
        }
    }

    private void handleBannerClick(PushMessage message) {
    }
}
