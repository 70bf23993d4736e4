/*
 * Robolectric tests for the version check and the guide pager, run against a PortalServer reset
 * before each test. The check is exercised both when the main tabs start and by hand from the
 * Personal tab; PortalServer's version data decides whether an update is offered, and the toasts
 * tell the two paths apart. The update prompt is found by its fragment tag, and updateDialogs
 * counts every fragment with that tag, so two prompts shown at once would be caught. The guide
 * test pages back and forth and checks that the pager keeps only the views of live pages.
 */
package com.selnerex.beauty.pages.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.selnerex.beauty.AppRun;
import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.login.AccountJobsTest;
import com.selnerex.beauty.util.LoginDataHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/** The version check at start and by hand (JOBS.md S2), and the guide's pages. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    private PortalServer portal;

    @Before
    public void setUp() {
        portal = PortalServer.start();
        portal.reset();
        AppRun.fresh();
    }

    /**
     * Returns null when no fragment with this tag is attached; the tests read null as the dialog
     * being dismissed.
     */
    private static DialogFragment updateDialog(Activity main) {
        return (DialogFragment) main.getFragmentManager().findFragmentByTag("UpdateDialog");
    }

    private static int updateDialogs(Activity main) {
        int n = 0;
        // Counts all attached fragments tagged UpdateDialog, not just the first one, so a check
        // run twice shows up as 2.
        for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
            if (f.getTag().equals("UpdateDialog")) n++;
        }
        return n;
    }

    @Test
    public void versionCheckAtStartAndByHand() {
        // The app is version 1, the portal's is 2: the start prompts once, from the main tabs only.
        // The portal answers once the tabs are up, as a network slower than the first layout does.
        Activity main;
        synchronized (portal) {
            main = AccountJobsTest.personalTab();
        }
        AppRun.waitFor(() -> updateDialog(main) != null);
        // One prompt only, even if more than one thing at start triggers the check.
        assertEquals(1, updateDialogs(main));
        // The start check shows the out-of-date toast; the checking-for-updates toast belongs to
        // the manual check alone.
        assertTrue(ShadowToast.showedToast(main.getString(R.string.version_out_date)));
        assertFalse(ShadowToast.showedToast(main.getString(R.string.checek_updateinfo)));
        updateDialog(main).getDialog().findViewById(R.id.btn_ignore).performClick();
        AppRun.idle();
        assertNull(updateDialog(main));
        // Ignoring is stored in the version model kept by LoginDataHelper.
        assertTrue(LoginDataHelper.getInstance().getRespVersionModel().isIgnoreUpdate());

        // By hand from the Personal tab: the newer version is offered again; download opens its URL.
        main.findViewById(R.id.user_refresh_layout).performClick();
        AppRun.waitFor(() -> updateDialog(main) != null);
        assertEquals(1, updateDialogs(main));
        assertEquals(main.getString(R.string.checek_updateinfo), ShadowToast.getTextOfLatestToast());
        assertEquals(portal.data.getAsJsonObject("version").get("title").getAsString(),
                ((TextView) updateDialog(main).getDialog().findViewById(R.id.title)).getText().toString());
        updateDialog(main).getDialog().findViewById(R.id.download).performClick();
        AppRun.idle();
        // Download starts an ACTION_VIEW activity on the portal's download URL and closes the
        // dialog.
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://admin.portal.example/download/app.apk", download.getDataString());
        assertNull(updateDialog(main));

        // An equal version: up to date.
        portal.data.getAsJsonObject("version").addProperty("vcode", "1");
        main.findViewById(R.id.user_refresh_layout).performClick();
        // The wait is on the toast text because no dialog will appear to wait for.
        AppRun.waitFor(() -> main.getString(R.string.checek_edupdateinfo).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(updateDialog(main));
    }

    @Test
    public void guidePagesSwipedBackAndForthKeepOnlyTheirViews() {
        Activity guide = AppRun.launch();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // The sequence ends on page 2 after visiting every page, including page 0, so views were
        // created for each page and later dropped.
        for (int page : new int[] {1, 2, 3, 2, 1, 0, 1, 2}) {
            pager.setCurrentItem(page, false);
            AppRun.idle();
        }
        // Page 2 and its neighbours 1 and 3, nothing left over from the pages destroyed.
        assertEquals(3, pager.getChildCount());
    }
}
