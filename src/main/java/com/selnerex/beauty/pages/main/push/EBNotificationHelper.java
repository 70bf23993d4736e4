package com.selnerex.beauty.pages.main.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.selnerex.beauty.pages.main.activity.MainActivity;
import com.selnerex.beauty.pages.main.push.model.PushMessage;

import java.lang.reflect.Field;

/**
 * Posts push notifications under ids that cycle from 1 to maxNotificationCount, so at most five
 * entries from here stay in the tray at once.
 */
public class EBNotificationHelper {
    /*单例*/
    public static EBNotificationHelper instance;
    /*最多显示通知栏数目*/
    public final int maxNotificationCount = 5;
    /*当前通知id*/
    private int notificationId = 1;


    private EBNotificationHelper() {
    }

    public static EBNotificationHelper getInstance() {
        if (instance == null) {
            synchronized (EBPushMessageHandler.class) {
                if (instance == null) {
                    instance = new EBNotificationHelper();
                }
            }
        }
        return instance;
    }

    public void showNotification(Context context, PushMessage message, Intent targetIntent, boolean shouldOpenApp) {
        if (null == context || null == message) {
            return;
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.from(context);
        if (shouldOpenApp) {
            stackBuilder.addNextIntent(MainActivity.createIntent(context));
        }
        stackBuilder.addNextIntent(targetIntent);

        // The request code equals the notification id, so each of the five slots has its own
        // PendingIntent. FLAG_CANCEL_CURRENT replaces the extras of the earlier intent in that
        // slot.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_CANCEL_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 取消旧的PendingIntent后重新创建
            resultPendingIntent.cancel();
            resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        Notification notification = buildNotification(context, true, 2130837709, message);
        notification.contentIntent = resultPendingIntent;

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(notificationId, notification);

        // Ids run 1,2,3,4,5,1,…. After id 5 is posted the counter wraps to 1, so the sixth
        // notification replaces the first.
        ++notificationId;
        if (notificationId > maxNotificationCount) {
            notificationId = 1;
        }
    }

    private Notification buildNotification(Context context, boolean needHead, int iconId, PushMessage message) {
        final int sdk = android.os.Build.VERSION.SDK_INT;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setContentText(message.content)
                .setContentTitle(message.title)
                .setTicker(message.title)
                .setSmallIcon(iconId);
        Notification notification = mBuilder.getNotification();
        // This is assigned rather than OR-ed, so any flags set by the builder are dropped and only
        // auto-cancel remains before the priority step.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = 0;
        // Sound and vibration are on only when the field is exactly 1; any other value leaves that
        // default off.
        if (message.vibrate == 1) {
            if (message.sound == 1) {
                notification.defaults = Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE;
            } else {
                notification.defaults = Notification.DEFAULT_VIBRATE;
            }
        } else if (message.sound == 1) {
            notification.defaults = Notification.DEFAULT_SOUND;
        }
        if

		(needHead) {
			// 设置heads-up风格
			if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
				// The priority field is set by reflection on SDK 16 and up. Any failure is
				// swallowed and the notification is still posted at normal priority.
				try {
					Class<?> classNotification = Notification.class;
					Field fieldPriority=  classNotification.getField("priority");
					fieldPriority.setInt(notification, Notification.PRIORITY_MAX);//设置notification heads-up风格
				} catch (Exception ignored) {
				}
			} else {
				// Below SDK 16 the FLAG_HIGH_PRIORITY constant is read reflectively. If it cannot
				// be read, the flags stay as they were.
				try {
					Class<?> classNotification = Notification.class;
					Field fieldFlagHighPriority = classNotification.getDeclaredField("FLAG_HIGH_PRIORITY");
					int flagHighPriority = fieldFlagHighPriority.getInt(null);
                    notification.flags |= flagHighPriority;
				} catch (Exception ignored) {
				}
			}

        }
        return notification;
    }

}
