/*
 * Walks the WiFi share flow from the Personal tab in two passes. First, with nothing scanned, the
 * page warns, refuses a share and is closed. Then WifiDevice puts two networks in the air, the
 * WiFi tab scans them, and the user chooses one in the chooser dialog, types its password and
 * shares it. Sharing makes the app connect through the simulated phone, so the wait keeps calling
 * device.play() and advancing the main looper until the page finishes. The final checks read the
 * portal's stored wifis, looked up by BSSID, and its events array.
 */
package com.selnerex.beauty.pages.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnerex.beauty.AppRun;
import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.personal.sharewifi.activity.ShareWifiActivity;
import com.selnerex.beauty.util.LoginDataHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import portal.PortalServer;

/** W8: sharing a WiFi from the Personal tab, with the phone's WiFi played by {@link WifiDevice}. */
@RunWith(RobolectricTestRunner.class)
public class ShareWifiTest {

    private PortalServer portal;
    private WifiDevice device;

    @Before
    public void setUp() {
        portal = PortalServer.start();
        portal.reset();
        AppRun.fresh();
        // Created after AppRun.fresh, so the location and guide flag it sets apply to the app the
        // test launches.
        device = new WifiDevice();
    }

    /** Opens the share page from the Personal tab. */
    private static Activity sharePage(Activity main) {
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        // Idles so the pager's switch to the Personal page is complete before user_wifi_layout is
        // clicked.
        AppRun.idle();
        main.findViewById(R.id.user_wifi_layout).performClick();
        return AppRun.follow(main);
    }

    private JsonObject storedWifi(String bssid) {
        // Matches the BSSID exactly, case included. Returns null if the share never reached the
        // portal, and the asserts after it then fail with a NullPointerException.
        for (JsonElement e : portal.data.getAsJsonArray("wifis")) {
            if (bssid.equals(e.getAsJsonObject().get("bssid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void shareConnectsTheChosenWifiAndReportsIt() {
        // Nothing scanned yet: the page says it is not ready, and a share without a WiFi is refused.
        Activity main = AppRun.launch();
        Activity share = sharePage(main);
        assertTrue(share instanceof ShareWifiActivity);
        // The warning appears as soon as the page opens, because no scan has been made yet.
        assertEquals("WiFi信息尚未准备好（正在定位或扫描附近WiFi），请稍后再试",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        share.findViewById(R.id.share_wifi_ok).performClick();
        AppRun.idle();
        assertEquals("请选择要分享的WiFi", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.share_wifi_cancel).performClick();
        assertTrue(share.isFinishing());
        // Cancel only marks the page finishing; destroying it by hand completes its lifecycle
        // before the next sharePage opens a fresh page.
        new Instrumentation().callActivityOnDestroy(share);
        AppRun.idle();

        // The networks come into reach and the WiFi tab scans them.
        device.network("Home-5F", "12:34:56:78:9a:01", "[WPA2-PSK-CCMP][ESS]", -55, "home12345")
                .network("Cafe-Open", "12:34:56:78:9a:02", "[ESS]", -70, "");
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(0, false);
        // The scan hands the app the two networks added above; the wait ends when EBWiFiManager
        // lists both.
        device.wifiManager.startScan();
        AppRun.waitFor(() -> EBWiFiManager.getInstance().getScannedWiFiList().size() == 2);
        share = sharePage(main);

        // Choose Home-5F, type its password, share.
        share.findViewById(R.id.select_wifi_ssid).performClick();
        AppRun.idle();
        // The chooser is a support DialogFragment found by its tag, so its list is reached through
        // getDialog().
        DialogFragment chooser = (DialogFragment) ((FragmentActivity) share).getSupportFragmentManager()
                .findFragmentByTag("ShareChooseWiFiDialog");
        ListView list = (ListView) chooser.getDialog().findViewById(R.id.sharewifi_choosewifi_list);
        // Item 0 is Home-5F, the first network added to the air, as the name check below confirms.
        list.performItemClick(null, 0, 0);
        AppRun.idle();
        assertEquals("Home-5F", ((TextView) share.findViewById(R.id.tv_share_wifi_name)).getText().toString());
        ((EditText) share.findViewById(R.id.share_wifi_pwd)).setText("home12345");
        share.findViewById(R.id.share_wifi_ok).performClick();
        final Activity page = share;
        AppRun.waitFor(() -> {
            device.play();
            // Each poll lets the device answer the network the app enabled, then advances the main
            // looper 100 ms so timed work posted there runs. The page finishes once the share
            // succeeds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return page.isFinishing();
        });
        assertEquals("WiFi分享成功", ShadowToast.getTextOfLatestToast());
        // A successful share also records the network as the linked WiFi.
        assertEquals("Home-5F", LoginDataHelper.getInstance().getLinkedWiFi().ssid);

        // The portal keeps it with the password and the sharer's location; the share is counted.
        JsonObject stored = storedWifi("12:34:56:78:9a:01");
        assertEquals("Home-5F", stored.get("ssid").getAsString());
        assertEquals("home12345", stored.get("pwd").getAsString());
        // The stored latitude is the device's LATI, compared as text.
        assertEquals(String.valueOf(WifiDevice.LATI), stored.get("lati").getAsString());
        // The share event reaches the portal separately, hence the wait. Its ext field carries the
        // SSID.
        AppRun.waitFor(() -> portal.data.getAsJsonArray("events").toString().contains("\"ext\":\"Home-5F\""));
    }
}
