/*
 * Drives the app under Robolectric in tests. fresh clears static singletons left by an earlier
 * test, and launch starts the launcher activity and follows the chain of activities it opens. The
 * other helpers let tests wait, log in and save screenshots. Work the app posts to the main looper
 * runs only when idle is called, so start and waitFor call it for the caller.
 */
package com.selnerex.beauty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.selnerex.beauty.pages.wifi.util.ScanWiFiUtil;
import com.selnerex.beauty.util.LoginDataHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the app as Android does, with Robolectric as the host: launcher first, then what it starts. */
public final class AppRun {

    private AppRun() {
    }

    /** Singletons that keep the application, its settings or its subscribers from an earlier test. */
    private static final String[] SINGLETONS = {
            "com.selnerex.beauty.util.ServiceConfigManager", "com.selnerex.beauty.util.LoginDataHelper",
            "com.selnerex.beauty.statistics.StatisticsUtil", "com.selnerex.beauty.pages.wifi.EBWiFiManager",
            "com.selnerex.beauty.pages.wifi.util.EBWiFiAPManager", "com.selnerex.common.crash.LogFileStorage",
            "com.selnerex.beauty.pages.main.push.EBNotificationHandler",
            "com.selnerex.beauty.pages.main.push.EBPushMessageHandler",
            "com.selnerex.beauty.pages.main.push.EBNotificationHelper",
            "com.selnerex.beauty.pages.login.util.SelectIconHelper",
            "com.selnerex.beauty.pages.personal.view.ShareChooseWiFiDialog", "de.greenrobot.event.EventBus"};

    /**
     * Robolectric makes a new application for every test but keeps static fields: drops the app's
     * singletons so each test starts as a fresh install would.
     */
    public static void fresh() {
        // Taken before the fields are cleared, so its location client can be moved to the instance
        // fetched afterwards.
        LoginDataHelper started = LoginDataHelper.getInstance();
        try {
            // This static flag is neither a singleton field nor in the list, so the loop below
            // would miss it; it is set back to false here.
            Field scheduled = ScanWiFiUtil.class.getDeclaredField("scheduled");
            scheduled.setAccessible(true);
            scheduled.set(null, false);
            for (String name : SINGLETONS) {
                Class<?> type = Class.forName(name);
                for (Field field : type.getDeclaredFields()) {
                    // Only static fields whose declared type is exactly the class itself are
                    // cleared; other static state in these classes is kept.
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // What WifiApplication.onCreate handed the old helper (the location client) goes to the new one.
        LoginDataHelper helper = LoginDataHelper.getInstance();
        helper.locationClient = started.locationClient;
        helper.locationListener = started.locationListener;
        // The listener still points at the old helper, so it is switched to the new one.
        if (started.locationListener != null) {
            started.locationListener.loginDataHelper = helper;
        }
    }

    /**
     * Grants the manifest's permissions, as Android does when it installs an app that targets 22,
     * then starts the manifest's launcher and follows the activities it starts until one stays open.
     */
    public static Activity launch() {
        try {
            // Every permission the manifest requests is granted through the application's shadow
            // before any activity starts.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication()
                    .getPackageManager().getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                            PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = start(intent);
        // A launcher that finishes itself after starting another activity is followed to that one;
        // the loop stops on an activity that stays open, or on one that started nothing.
        while (activity.isFinishing()) {
            Activity next = follow(activity);
            if (next == null) {
                break;
            }
            activity = next;
        }
        return activity;
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The class named by the intent's component is loaded directly, so the intent must
            // name an explicit component.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The built activity receives this intent as its own.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs what the activity posted while starting, before it is returned.
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the activity that {@code from} started last, or returns null when it started none. */
    public static Activity follow(Activity from) {
        // getNextStartedActivity takes the next recorded intent off the queue, so each one is
        // followed once.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            // Activities started from the application context are recorded on the application, not
            // on the activity.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next == null ? null : start(next);
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main looper and the app's background threads (HTTP, scans) run until the condition
     * holds; fails after 20 s.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                idle();
                // Checked after idle, so results the background threads posted have been
                // delivered.
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not reached in 20 s");
                }
                // The sleep lets the background threads run between checks.
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            // Rethrown as it is, so the catch below does not wrap the timeout; other failures, an
            // interrupted sleep among them, become IllegalStateException.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in through the app's own request (signup/login/), as LoginFragment does, and waits for it. */
    public static void login(String phone, String password) {
        com.selnerex.beauty.util.HttpProcessManager.getInstance().login(phone, password);
        // Done once the helper holds user info; a failed login makes this fail after 20 s.
        waitFor(() -> com.selnerex.beauty.util.LoginDataHelper.getInstance().getUserInfo() != null);
    }

    /** Draws the activity's window into target/screens/NAME.png and returns the file. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Each size is at least 1, because createBitmap rejects a zero width or height, which a
        // window not yet laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the process's working directory.
        File file = new File("target/screens/" + name + ".png").getAbsoluteFile();
        // Creates target/screens when it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
