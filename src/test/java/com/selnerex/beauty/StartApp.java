package com.selnerex.beauty;

import android.app.Activity;

import com.selnerex.beauty.util.ServiceConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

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
        PortalServer.start();
        if (Boolean.getBoolean("guide.seen")) {
            ServiceConfigManager.getInstance(RuntimeEnvironment.getApplication()).setGuideShown(true);
        }
        Activity screen = AppRun.launch();
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            AppRun.idle();
            Thread.sleep(50);
        }
        File png = AppRun.screenshot(screen, "start");
        System.out.println("Started: " + screen.getClass().getName());
        System.out.println("Screenshot: " + png);
    }
}
