/*
 * Exercises the WiFi tab through the launched app. The tests cover the scanned list, filtered and
 * merged with the portal's data; connecting by tap or by password; the speed test; switching WiFi
 * on; the open and close statistics; the device sweep; the shared background executor; and the
 * scan ordering rules. Every test starts from setUp's six networks, including ones the filters
 * drop and a second Home-5F, leaving three rows on the tab. Connections progress only when a test
 * calls device.play() inside AppRun.waitFor, so the system side answers between polls. Results are
 * read from list adapters, views, LoginDataHelper's stored state, and the requests and data arrays
 * held by PortalServer.
 */
package com.selnerex.beauty.pages.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnerex.beauty.AppRun;
import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.wifi.activity.WiFiClientManagerActivity;
import com.selnerex.beauty.pages.wifi.event.FinishCheckWiFiSpeedEvent;
import com.selnerex.beauty.pages.wifi.event.VerifySecondStepEvent;
import com.selnerex.beauty.pages.wifi.model.ShowWiFiData;
import com.selnerex.beauty.pages.wifi.util.BackGroundThreadExecutor;
import com.selnerex.beauty.pages.wifi.util.ClientScanResult;
import com.selnerex.beauty.pages.wifi.util.LineProgressBar;
import com.selnerex.beauty.pages.wifi.util.ScanWiFiUtil;
import com.selnerex.beauty.pages.wifi.util.ScanWifiService;
import com.selnerex.beauty.pages.wifi.util.SecurityType;
import com.selnerex.beauty.pages.wifi.util.WifiUtil;
import com.selnerex.beauty.pages.wifi.view.DashBoardView;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoginDataHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import de.greenrobot.event.EventBus;
import portal.PortalServer;

/**
 * The WiFi tab's jobs (JOBS.md W1-W4, W6, W9), run from the launcher with the portal stand-in and
 * the phone's WiFi played by {@link WifiDevice}.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiJobsTest {

    private PortalServer portal;
    private WifiDevice device;

    @Before
    public void setUp() throws ReflectiveOperationException {
        portal = PortalServer.start();
        portal.reset();
        AppRun.fresh();
        // A new process: ScanWiFiUtil's static flag starts unset, as AppRun.fresh makes the singletons.
        Field scheduled = ScanWiFiUtil.class.getDeclaredField("scheduled");
        scheduled.setAccessible(true);
        scheduled.set(null, false);
        // The tab keeps this scan order. ChinaNet-Free and CMCC-EDU are filtered out and the
        // second Home-5F is dropped, leaving Salon-WiFi, Home-5F and Cafe-Open.
        device = new WifiDevice()
                .network("Salon-WiFi", "0A:1B:2C:3D:4E:01", "[WPA2-PSK-CCMP][ESS]", -45, "salon888")
                .network("ChinaNet-Free", "12:34:56:78:9a:09", "[ESS]", -40, "")
                .network("Home-5F", "12:34:56:78:9a:01", "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]", -55, "home12345")
                .network("CMCC-EDU", "12:34:56:78:9a:08", "[WPA2-EAP-CCMP][ESS]", -60, "x")
                .network("Home-5F", "12:34:56:78:9a:11", "[WPA2-PSK-CCMP][ESS]", -65, "home12345")
                .network("Cafe-Open", "12:34:56:78:9a:02", "[ESS]", -70, "");
    }

    /** Launches the app and shows the WiFi tab as the pager builds it. */
    private Activity wifiTab() {
        Activity main = AppRun.launch();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(0, false);
        // With no smooth scroll the pager switches at once, and idling lets it build the page.
        AppRun.idle();
        return main;
    }

    private static List<ShowWiFiData> rows(ListView list) {
        List<ShowWiFiData> rows = new ArrayList<>();
        // Reads adapter items, not views, so rows off screen count too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((ShowWiFiData) list.getAdapter().getItem(i));
        }
        return rows;
    }

    private static List<String> ssids(List<ShowWiFiData> rows) {
        List<String> ssids = new ArrayList<>();
        for (ShowWiFiData row : rows) {
            ssids.add(row.getSsid());
        }
        return ssids;
    }

    private PortalServer.Request lastRequest(String path) {
        PortalServer.Request found = null;
        synchronized (portal.requests) {
            // Keeps walking after a match, so the newest request to the path wins. The result is
            // null when none arrived.
            for (PortalServer.Request r : portal.requests) {
                if (r.path.equals(path)) {
                    found = r;
                }
            }
        }
        return found;
    }

    /** W1 + W2: the scan filtered and de-duplicated, the portal's networks merged, new scans followed. */
    @Test
    public void tabListsScannedNetworksMergesWhatThePortalKnowsAndFollowsNewScans() {
        Activity main = wifiTab();
        final ListView list = (ListView) main.findViewById(R.id.listView);
        // A firm on the first row shows the portal's answer has been merged, not just the scan
        // listed.
        AppRun.waitFor(() -> list.getAdapter().getCount() > 0 && rows(list).get(0).getFirm() != null);

        // Operator networks are filtered out, a second Home-5F is dropped, scan order is kept.
        assertEquals(Arrays.asList("Salon-WiFi", "Home-5F", "Cafe-Open"), ssids(rows(list)));
        PortalServer.Request asked = lastRequest("/client/wifi/lists/");
        // The SSIDs and BSSIDs are sent as lists in list order, each item followed by a comma.
        assertEquals("Salon-WiFi,Home-5F,Cafe-Open,", asked.param("ssid"));
        assertEquals("0A:1B:2C:3D:4E:01,12:34:56:78:9a:01,12:34:56:78:9a:02,", asked.param("bssid"));

        // What the portal knows of Salon-WiFi is merged by BSSID (case aside) and kept.
        ShowWiFiData salon = rows(list).get(0);
        assertEquals("salon888", salon.getPwd());
        assertEquals("m1001", salon.getMerchantId());
        assertEquals("0", salon.getCategory());
        assertEquals(1, salon.getShowType());
        // The merged list is also stored in LoginDataHelper, with the merchant data intact.
        assertEquals("m1001", LoginDataHelper.getInstance().getShowWiFiList().get(0).getMerchantId());
        // The portal knows no password for Home-5F, so it stays null.
        assertEquals(null, rows(list).get(1).getPwd());

        // Rows: the signal icon (Robolectric rates every signal 99) and a lock where a password is needed.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(R.drawable.wifi_signal_5, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.wifiLevelIV))
                .getDrawable()).getCreatedFromResId());
        // Salon-WiFi and Home-5F are secured and show the lock; Cafe-Open is open and shows none.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.wifiTypeIV).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.wifiTypeIV).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.wifiTypeIV).getVisibility());

        // The scan alarm starts ScanWifiService, whose scan brings a new network into the list.
        device.network("Noodle-Bar", "12:34:56:78:9a:03", "[ESS]", -50, "");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) device.app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        // Firing the alarm in the shadow only records the service start. The service is then built
        // from that intent and run by hand.
        alarms.fireAlarm(alarm);
        Intent started = shadowOf(device.app).getNextStartedService();
        assertEquals(ScanWifiService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ScanWifiService.class, started).create().startCommand(0, 1);
        AppRun.waitFor(() -> ssids(rows(list)).contains("Noodle-Bar"));
        // The new scan keeps the portal's password merged into the Salon-WiFi row.
        assertEquals("salon888", rows(list).get(0).getPwd());

        // Once the app is in the background, the service stops the scans.
        assertEquals(1, alarms.getScheduledAlarms().size());
        inForeground(false);
        // A second start of the same service, hence startId 2.
        Robolectric.buildService(ScanWifiService.class, started).create().startCommand(0, 2);
        AppRun.waitFor(() -> alarms.getScheduledAlarms().isEmpty());
        // A system that lists no process at all answers null: the app counts as in the background.
        shadowOf((ActivityManager) device.app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
        assertTrue(com.selnerex.beauty.util.AppUtil.isAppInBackground(device.app));
    }

    /** The app's process as the system ranks it: in the foreground or cached in the background. */
    private void inForeground(boolean foreground) {
        // Uses the app's own package and pid, so the app finds itself in the list.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                device.app.getPackageName(), android.os.Process.myPid(), new String[] {device.app.getPackageName()});
        // CACHED ranks the process as background, FOREGROUND as foreground.
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) device.app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /** Taps row i of the WiFi list as the user does. */
    private static void tapRow(ListView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Layout first, so the child at i exists. i serves as both position and id.
        list.performItemClick(list.getChildAt(i), i, i);
        AppRun.idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The statistics events of this name the stand-in received, as stored: decoded data and sig. */
    private List<JsonObject> events(String name) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : portal.data.getAsJsonArray("events")) {
            // Every stored event must have a data object with an event field, or this throws.
            if (name.equals(e.getAsJsonObject().getAsJsonObject("data").get("event").getAsString())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private WifiConfiguration enabledNetwork() {
        // Throws if the app has enabled no network yet.
        return shadowOf(device.wifiManager).getWifiConfiguration(shadowOf(device.wifiManager).getLastEnabledNetwork().first);
    }

    /** W3: a known password, an open network and a saved one connect at a tap; the online check follows. */
    @Test
    public void tappingNetworksConnectsThemKeepsTheCacheAndChecksTheyAreOnline() {
        // Saved before launch, so the app finds the configuration when Home-5F is tapped.
        device.saved("Home-5F", "home12345");
        final Activity main = wifiTab();
        final ListView list = (ListView) main.findViewById(R.id.listView);
        AppRun.waitFor(() -> list.getAdapter().getCount() == 3 && rows(list).get(0).getFirm() != null);

        // Salon-WiFi behind a captive portal: its password comes from the portal, no dialog.
        portal.data.getAsJsonObject("probe").addProperty("captive", true);
        tapRow(list, 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.wiFiShowStatusView).getVisibility());
        assertEquals("正在连接…", text(main, R.id.status_detail));
        assertEquals("Salon-WiFi", text(main, R.id.merchant_name));
        AppRun.waitFor(() -> device.play() && ShadowToast.showedToast("认证成功"));
        // The enabled key is the portal's password in the quotes a WPA configuration uses.
        assertEquals("\"salon888\"", enabledNetwork().preSharedKey);
        assertEquals("已连接", text(main, R.id.status_detail));
        assertEquals("Salon-WiFi", LoginDataHelper.getInstance().getWifiCache().getSsid());
        assertEquals("m1001", LoginDataHelper.getInstance().getWifiCache().getMerchantId());
        assertEquals("丽人美发沙龙", text(main, R.id.merchantNameTV));
        // Captive authentication sends a token to /auth/, and afterwards the portal's probe is no
        // longer captive.
        assertNotNull(lastRequest("/auth/").param("token"));
        assertFalse(portal.data.getAsJsonObject("probe").get("captive").getAsBoolean());
        // The connect event arrives in the background, hence the wait.
        AppRun.waitFor(() -> events("WiFi连接").size() == 1);
        assertEquals("Salon-WiFi", events("WiFi连接").get(0).getAsJsonObject("data").get("ext").getAsString());

        // An open network whose captive portal page does not answer: the check ends unverified.
        ShadowToast.reset();
        VerifyResults verified = new VerifyResults();
        // Collects the codes of the check's second step; -1 ends this case.
        EventBus.getDefault().register(verified);
        portal.data.getAsJsonObject("probe").addProperty("captive", true);
        portal.data.getAsJsonObject("probe").addProperty("page", "http://portal.wifi.example/gone/");
        tapRow(list, 2);
        AppRun.waitFor(() -> device.play() && verified.codes.contains(-1));
        // The open network is enabled with key management NONE and no key.
        assertTrue(enabledNetwork().allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertEquals("Cafe-Open", LoginDataHelper.getInstance().getWifiCache().getSsid());
        // With no merchant known for it, the card shows the SSID itself.
        assertEquals("Cafe-Open", text(main, R.id.merchantNameTV));
        assertFalse(ShadowToast.showedToast("认证成功"));

        // A saved network, on the open internet, connects with its saved configuration.
        portal.data.getAsJsonObject("probe").addProperty("captive", false);
        ShadowToast.reset();
        // The id of the saved configuration, read before the tap, shows the app enables that one
        // rather than adding another.
        int saved = EBWiFiManager.getInstance().findNetworkId(rows(list).get(1));
        tapRow(list, 1);
        AppRun.waitFor(() -> device.play() && ShadowToast.showedToast("认证成功"));
        assertEquals(saved, (int) shadowOf(device.wifiManager).getLastEnabledNetwork().first);
        assertEquals("Home-5F", LoginDataHelper.getInstance().getWifiCache().getSsid());
        assertEquals("Home-5F", text(main, R.id.merchant_name));
    }

    /** W3: the password dialog's rule, then a wrong password that fails. */
    @Test
    public void lockedNetworkAsksForAPasswordAndAWrongOneFails() {
        final Activity main = wifiTab();
        final ListView list = (ListView) main.findViewById(R.id.listView);
        AppRun.waitFor(() -> list.getAdapter().getCount() == 3 && rows(list).get(0).getFirm() != null);

        // Row 1 is Home-5F: locked, with no password from the portal and no saved configuration,
        // so the dialog opens.
        tapRow(list, 1);
        DialogFragment fragment = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("LinkWifiDialog");
        android.app.Dialog dialog = fragment.getDialog();
        assertEquals("Home-5F", ((TextView) dialog.findViewById(R.id.ssid_text)).getText().toString());
        EditText input = (EditText) dialog.findViewById(R.id.input);
        dialog.findViewById(R.id.link_now).performClick();
        AppRun.idle();
        // An empty input is refused first. The 5-character one then fails the 8 to 63 length rule,
        // and neither enables a network.
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        input.setText("home1");
        dialog.findViewById(R.id.link_now).performClick();
        AppRun.idle();
        assertEquals("WiFi密码应为8至63位", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(null, shadowOf(device.wifiManager).getLastEnabledNetwork());

        // The surrounding spaces are trimmed before enabling, as the quoted key asserted below
        // shows.
        input.setText(" wrongpass1 ");
        dialog.findViewById(R.id.link_now).performClick();
        AppRun.idle();
        assertFalse(dialog.isShowing());
        assertEquals("正在连接…", text(main, R.id.status_detail));
        // The supplicant refuses the key; the connector gives up after its 15 s wait.
        AppRun.waitFor(() -> device.play() && shadowOf(device.wifiManager).getLastEnabledNetwork() != null);
        AppRun.waitFor(() -> ShadowToast.showedToast("WiFi连接失败"));
        assertEquals("\"wrongpass1\"", enabledNetwork().preSharedKey);
        assertEquals(View.GONE, main.findViewById(R.id.wiFiShowStatusView).getVisibility());
        // A failed connect leaves no cached network.
        assertEquals(null, LoginDataHelper.getInstance().getWifiCache());
    }

    /** W4: the speed test downloads, counts down, moves the dial and ends once with its result. */
    @Test
    public void speedTestMeasuresTheDownloadAndShowsItsResultOnce() {
        // Joined before launch, so the card shows Salon-WiFi from the start.
        device.joined("0A:1B:2C:3D:4E:01");
        FinishCounter finished = new FinishCounter();
        // Counts finish events across both speed tests in this method.
        EventBus.getDefault().register(finished);
        final Activity main = wifiTab();
        // The card shows the network the phone is on.
        assertEquals("Salon-WiFi", text(main, R.id.merchant_name));

        main.findViewById(R.id.speedRL).performClick();
        final View speedView = main.findViewById(R.id.wiFiCheckWiFiSpeedView);
        assertEquals(View.VISIBLE, speedView.getVisibility());
        AppRun.waitFor(() -> text(main, R.id.retry_button).startsWith("测速中，剩余"));
        // The download hits /merchant-app.apk on the portal. A dial speed above zero shows a speed
        // has been measured.
        AppRun.waitFor(() -> lastRequest("/merchant-app.apk") != null
                && ((DashBoardView) main.findViewById(R.id.dash_board)).getSpeed() > 0);
        // The status shows whole KB/s or decimal MB/s.
        assertTrue(text(main, R.id.status_text).matches("\\d+KB/s|[\\d.]+MB/s"));
        AppRun.waitFor(() -> "重新测速".equals(text(main, R.id.retry_button)));

        // The average is kept with the network and names the result; the popup shows once.
        long average = LoginDataHelper.getInstance().getLinkedWiFi().speed;
        assertEquals("Salon-WiFi", LoginDataHelper.getInstance().getLinkedWiFi().ssid);
        assertEquals(WifiUtil.getSpeedText(device.app, average), text(main, R.id.result_text));
        PopupWindow popup = shadowOf(device.app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        long end = System.currentTimeMillis() + 1500;
        // Idles for 1.5 s of real time, so a second finish event would show up in the count.
        while (System.currentTimeMillis() < end) {
            AppRun.idle();
        }
        assertEquals(1, finished.count);
        assertEquals(WifiUtil.getSpeedText(device.app, average), text(main, R.id.result_text));

        // Back closes the popup and the speed panel.
        popup.getContentView().findViewById(R.id.back_btn).performClick();
        AppRun.idle();
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, speedView.getVisibility());

        // A second test's popup dims the page; a tap outside closes it and the page is bright again.
        main.findViewById(R.id.speedRL).performClick();
        // The second test's finish event is the cue that its popup is up.
        AppRun.waitFor(() -> finished.count == 2);
        PopupWindow second = shadowOf(device.app).getLatestPopupWindow();
        // The popup dims the window to 0.7 alpha while it shows.
        assertEquals(0.7f, main.getWindow().getAttributes().alpha, 0f);
        long now = SystemClock.uptimeMillis();
        // An ACTION_OUTSIDE event sent to the popup's root view is how a touch outside reaches it.
        second.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        AppRun.idle();
        assertFalse(second.isShowing());
        assertEquals(1.0f, main.getWindow().getAttributes().alpha, 0f);
    }

    /** The codes of the online check's second steps. */
    public static final class VerifyResults {
        final List<Integer> codes = new ArrayList<>();

        /**
         * EventBus finds handlers by the onEvent name prefix; this form delivers on the main
         * thread, where the waits read the list.
         */
        public void onEventMainThread(VerifySecondStepEvent event) {
            codes.add(event.code);
        }
    }

    /** Counts the speed test's "finished" events. */
    public static final class FinishCounter {
        int count;

        /**
         * Counts every finish event, so a duplicate would raise the count past the number of tests
         * run.
         */
        public void onEventMainThread(FinishCheckWiFiSpeedEvent event) {
            count++;
        }
    }

    /** W6: with WiFi off the tab says so, and its prompt switches WiFi on. */
    @Test
    public void wifiOffIsShownAndTheTabTurnsItOn() {
        // Switched off before launch. switchOff plays at once, broadcasting the disabled state.
        device.switchOff();
        final Activity main = wifiTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.openWiFiTV).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.statusLL).getVisibility());

        main.findViewById(R.id.openWiFiTV).performClick();
        // Needs play() so the broadcast of WiFi switched on reaches the tab.
        AppRun.waitFor(() -> device.play() && main.findViewById(R.id.openWiFiTV).getVisibility() == View.GONE);
        assertTrue(device.wifiManager.isWifiEnabled());
        assertEquals(View.VISIBLE, main.findViewById(R.id.statusLL).getVisibility());
    }

    /** W9: opening and leaving the app reach the statistics server with their decoded data. */
    @Test
    public void openAndCloseAreReportedToTheStatisticsServer() {
        Activity main = wifiTab();
        AppRun.waitFor(() -> events("打开").size() == 1);
        JsonObject open = events("打开").get(0);
        assertEquals("log_event", open.getAsJsonObject("data").get("module").getAsString());
        // The reported latitude is the device's LATI, compared as text.
        assertEquals(String.valueOf(WifiDevice.LATI), open.getAsJsonObject("data").get("lati").getAsString());
        assertEquals("ANDROID", open.getAsJsonObject("data").get("os").getAsString());
        // Only the length of sig is checked.
        assertEquals(32, open.get("sig").getAsString().length());

        // Home: the app leaves the foreground, then comes back.
        inForeground(false);
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        AppRun.waitFor(() -> events("关闭").size() == 1);
        // Foreground again before restart, so resume reports a second open.
        inForeground(true);
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        AppRun.waitFor(() -> events("打开").size() == 2);
    }

    /** W5: devices on my network: this phone, then what the sweep of the (loopback) subnet finds. */
    @Test
    public void deviceScanListsThisPhoneThenTheDevicesFound() throws Exception {
        Activity main = wifiTab();
        main.findViewById(R.id.scanRL).performClick();
        final Activity scan = AppRun.follow(main);
        assertTrue(scan instanceof WiFiClientManagerActivity);
        // The prefix comes from the loopback address, so the sweep stays on 127.0.0.x.
        assertEquals("127.0.0.", EBWiFiManager.getInstance().getIpPrefix());
        assertEquals("正在扫描设备…", text(scan, R.id.wifi_scan_device_count));
        assertEquals(View.INVISIBLE, scan.findViewById(R.id.iv_scan_device).getVisibility());

        final LineProgressBar bar = (LineProgressBar) scan.findViewById(R.id.lpb_device_scan);
        // Waits for the bar to reach 1000, when the scan icon is expected to show.
        AppRun.waitFor(() -> bar.getProgress() >= 1000);
        assertEquals(View.VISIBLE, scan.findViewById(R.id.iv_scan_device).getVisibility());
        ListAdapter devices = ((ListView) scan.findViewById(R.id.lv_device_list)).getAdapter();
        ClientScanResult self = (ClientScanResult) devices.getItem(0);
        assertTrue(self.isSelfDevice);
        // The first entry is this phone, with the address WifiDevice set.
        assertEquals(device.address(), self.ip);
        assertEquals(Build.MODEL, self.hostName);

        // The others are the neighbours the system's ARP table holds, the x.x.x.1 gateway aside.
        AppRun.waitFor(() -> devices.getCount() == 1 + neighbours());
        // With no neighbours, the count text is not checked.
        if (neighbours() > 0) {
            assertEquals("共" + devices.getCount() + "台设备", text(scan, R.id.wifi_scan_device_count));
        }
    }

    /** W5: leaving the device scan before it ends stops its progress. */
    @Test
    public void leavingTheDeviceScanStopsItsProgress() throws Exception {
        Activity main = wifiTab();
        main.findViewById(R.id.scanRL).performClick();
        final Activity scan = AppRun.follow(main);
        scan.findViewById(R.id.head_left_btn).performClick();
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(scan);
        instrumentation.callActivityOnStop(scan);
        // Back and then the full teardown, as when the user leaves mid-scan.
        instrumentation.callActivityOnDestroy(scan);

        LineProgressBar bar = (LineProgressBar) scan.findViewById(R.id.lpb_device_scan);
        // Real sleeps give any scan thread time to run. Progress unchanged across 500 ms shows the
        // scan stopped.
        Thread.sleep(300);
        AppRun.idle();
        int left = bar.getProgress();
        Thread.sleep(500);
        AppRun.idle();
        assertEquals(left, bar.getProgress());
    }

    /** The background executor the WiFi jobs share keeps running tasks after tasks that fail. */
    @Test
    public void backgroundTasksRunAfterTasksThatFail() {
        BackGroundThreadExecutor executor = HttpProcessManager.getInstance().getBackGroundThreadExecutor();
        final AtomicInteger failed = new AtomicInteger();
        // Twenty failing tasks are queued first; the task after them must still run.
        for (int i = 0; i < 20; i++) {
            executor.execute(() -> {
                failed.incrementAndGet();
                throw new IllegalStateException("任务失败");
            });
        }
        AppRun.waitFor(() -> failed.get() == 20);
        final AtomicBoolean ran = new AtomicBoolean();
        executor.execute(() -> ran.set(true));
        AppRun.waitFor(ran::get);
    }

    /** The entries of /proc/net/arp with a MAC the scan accepts, gateways left out. */
    private static int neighbours() throws IOException {
        int count = 0;
        for (String line : Files.readAllLines(Paths.get("/proc/net/arp"))) {
            String[] cols = line.split(" +");
            if (cols.length >= 4 && cols[3].matches("..:..:..:..:..:..") && !cols[3].equals("00:00:00:00:00:00")
                    && !cols[0].endsWith(".1")) {
                count++;
            }
        }
        return count;
    }

    /** The scan rules W1 rests on: names filtered in any case, strongest first, one row per SSID. */
    @Test
    public void scanRulesFilterOperatorNetworksSortStrongestFirstAndKeepOneRowPerName() {
        // Two more filtered names and a blank SSID, all at -40, none of which may reach the list.
        device.network("16WiFi-Free", "12:34:56:78:9a:21", "[ESS]", -40, "")
                .network("CHINAUNICOM", "12:34:56:78:9a:22", "[ESS]", -40, "")
                .network(" ", "12:34:56:78:9a:23", "[ESS]", -40, "");
        EBWiFiManager manager = EBWiFiManager.getInstance();
        // Reads the scan directly, without the tab.
        manager.updateScanResults();
        ArrayList<ShowWiFiData> scanned = manager.getFilteredWiFiList();
        // Both Home-5F rows stay here; de-duplication is a separate step below.
        assertEquals(Arrays.asList("Salon-WiFi", "Home-5F", "Home-5F", "Cafe-Open"), ssids(scanned));
        // Capabilities listing both WPA and WPA2 give WPA_WPA2.
        assertEquals(SecurityType.WPA_WPA2, scanned.get(1).getSecurityType());
        assertEquals(SecurityType.NONE, scanned.get(3).getSecurityType());

        // Strongest first; equal signals keep their scan order.
        int[] percents = {40, 90, 40, 70};
        for (int i = 0; i < percents.length; i++) {
            scanned.get(i).setSignalPercent(percents[i]);
        }
        Collections.sort(scanned, new SignalStrengthComparator(manager));
        assertEquals(Arrays.asList("Home-5F", "Cafe-Open", "Salon-WiFi", "Home-5F"), ssids(scanned));
        // The 90 went to index 1, the first Home-5F scanned, 9a:01.
        assertEquals("12:34:56:78:9a:01", scanned.get(0).getBssid());

        // Keeps the first row per SSID, which after sorting is the stronger one, so the Home-5F at
        // 40 goes.
        manager.removeDuplicates(scanned);
        assertEquals(Arrays.asList("Home-5F", "Cafe-Open", "Salon-WiFi"), ssids(scanned));
    }
}
