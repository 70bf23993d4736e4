/*
 * Sets each speed on a dial built on the Robolectric application and compares the resulting
 * targetAngle with the expected whole degree.
 */
package com.selnerex.beauty.pages.wifi.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The speed dial's scale (W4): the labelled ticks are 24 degrees apart, 1 M at the eighth. */
@RunWith(RobolectricTestRunner.class)
public class DashBoardViewTest {

    @Test
    public void speedsUpToOneMegabyteFallOnTheirTicksAndTheScaleKeepsRising() {
        DashBoardView dial = new DashBoardView(RuntimeEnvironment.getApplication());
        int[] speeds = {128, 512, 1024, 1536, 2048, 6144};
        // Pairs by index: 128 gives one tick at 24 and 1024 gives 192, eight ticks; above that,
        // 1536 and 2048 each add 12 degrees, and 6144 adds only 12 more.
        int[] angles = {24, 96, 192, 204, 216, 228};
        for (int i = 0; i < speeds.length; i++) {
            dial.setSpeed(speeds[i]);
            assertEquals("speed " + speeds[i], angles[i], dial.targetAngle);
        }
    }
}
