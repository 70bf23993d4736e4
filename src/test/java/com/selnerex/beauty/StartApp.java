/*
 * Launches the app from its launcher the way a user would and reports the screen it lands on. The
 * PortalServer is started and the device's WiFi connection info is pointed at loopback before the
 * launch, so the first screen already sees both. The optional guide flag is also set before the
 * launch. Afterwards the main looper is drained for about two seconds of real time so answers from
 * other threads can arrive. It then writes a screenshot and prints the activity class and the file
 * path.
 */
package com.selnerex.beauty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.selnerex.beauty.util.ServiceConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;

import portal.PortalServer;

/**
 * The start command (see README): starts the app from its launcher with the portal stand-in,
 * prints the screen it reached and writes a PNG of it. -Dguide.seen=true marks the guide as seen
 * first, as GuideActivity itself does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before the launch so the app's first requests find a server already answering.
        PortalServer.start();
        // The device's WiFi address is a loopback one, so a device sweep stays on this machine.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The shadowed WifiManager hands this WifiInfo back as its connection info, so any address
        // the app derives from WiFi is 127.0.0.1.
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(wifi);
        // Boolean.getBoolean is true only when the system property is set to "true", ignoring
        // case; if it is absent or has any other value, the stored guide flag is left untouched.
        if (Boolean.getBoolean("guide.seen")) {
            ServiceConfigManager.getInstance(RuntimeEnvironment.getApplication()).setGuideShown(true);
        }
        Activity screen = AppRun.launch();
        // The deadline is wall-clock time because answers come back on threads other than the main
        // looper. Each pass drains the looper and then sleeps 50 ms, so there are roughly 40
        // passes.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            AppRun.idle();
            Thread.sleep(50);
        }
        // Both the PNG and the printed name come from the activity that launch returned; any
        // activity it starts during the idle loop is not followed.
        File png = AppRun.screenshot(screen, "start");
        System.out.println("Started: " + screen.getClass().getName());
        System.out.println("Screenshot: " + png);
    }
}
