/*
 * Checks the first start from the launcher. AppRun.fresh in setUp leaves the guide unseen, so the
 * launch opens GuideActivity. Its enter button starts MainActivity with three pager pages and
 * finishes the guide. On the main tabs, a first back press only shows a toast, and a second one
 * finishes the activity. A later launch skips the guide because it is now recorded as seen.
 */
package com.selnerex.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.selnerex.beauty.pages.main.activity.MainActivity;
import com.selnerex.beauty.pages.welcome.GuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // The server is started if needed and then reset, and app state is cleared, so each test
        // begins from the same data and an unseen guide.
        PortalServer.start().reset();
        AppRun.fresh();
    }

    @Test
    public void firstStartShowsGuideThenEnterOpensMainTabs() {
        Activity guide = AppRun.launch();
        assertTrue(guide instanceof GuideActivity);

        guide.findViewById(R.id.btn_enter).performClick();
        // AppRun.follow starts whatever the guide started last, which is how the click's result is
        // reached.
        Activity main = AppRun.follow(guide);
        assertTrue(main instanceof MainActivity);
        assertTrue(guide.isFinishing());
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        // Three pages; the other tests use index 1 for the card tab and index 2 for the Personal
        // tab.
        assertEquals(3, pager.getAdapter().getCount());

        // Back once only warns; back again within 3 s leaves.
        main.onBackPressed();
        // The first back press is answered only by the press_back toast, and the activity stays
        // open.
        assertEquals(main.getString(R.string.press_back), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Called immediately after the first press, so it falls well inside the window and
        // finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // The guide counts as seen: the next start goes straight to the main tabs.
        assertTrue(AppRun.launch() instanceof MainActivity);
    }
}
