/*
 * Robolectric tests for the merchant part of the WiFi tab, run at a fixed screen size with the
 * phone put at a fixed GPS point by standAt before any launch. keepWifi stores a WiFi in
 * LoginDataHelper's cache, which makes the tab show that merchant's page; with no WiFi kept, the
 * tab lists nearby merchants in a pull-to-refresh list. Tests edit PortalServer's JSON data to
 * cause failures, missing fields or short lists. They check the results through view text, through
 * the requests the portal recorded (lastRequest) and through the statistics events it stored
 * (eventSent). One test registers itself on EventBus to collect MerchantLinkedWiFiEvent replies
 * while calling HttpProcessManager.getMerchant directly.
 */
package com.selnerex.beauty.pages.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonElement;
import com.selnerex.beauty.AppRun;
import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.merchant.activity.BaiduMapActivity;
import com.selnerex.beauty.pages.merchant.activity.MerchantDetailViewpagerActivity;
import com.selnerex.beauty.pages.merchant.activity.MerchantNoWiFiActivity;
import com.selnerex.beauty.pages.merchant.event.MerchantLinkedWiFiEvent;
import com.selnerex.beauty.pages.merchant.model.MerchantNoWiFiData;
import com.selnerex.beauty.pages.wifi.model.ShowWiFiData;
import com.selnerex.beauty.util.EBConstant;
import com.selnerex.beauty.util.EBPullToRefreshListView;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.ServiceConfigManager;
import com.selnerex.pulltorefresh.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import portal.PortalServer;

/**
 * The merchant jobs M1-M4 from the WiFi tab, with the portal stand-in's merchants (merchant.json)
 * around the phone at 39.9087, 116.3975.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MerchantJobsTest {

    /**
     * The two bssids differ only in their last byte. The second is later sent upper-cased to check
     * that bssid matching ignores case.
     */
    private static final String SALON_BSSID = "0a:1b:2c:3d:4e:01";
    private static final String YUEYAN_BSSID = "0a:1b:2c:3d:4e:02";

    private PortalServer portal;
    /**
     * Filled by onEventMainThread, and only once a test has registered this instance on EventBus.
     */
    private final List<MerchantLinkedWiFiEvent> replies = new ArrayList<>();

    @Before
    public void setUp() {
        portal = PortalServer.start();
        portal.reset();
        AppRun.fresh();
        // The location is set before any launch so the app's first location read gets it. The
        // guide is marked as shown so the launch goes to the tabs instead of the guide that
        // MainJobsTest starts on.
        standAt(39.9087, 116.3975);
        ServiceConfigManager.getInstance(RuntimeEnvironment.getApplication()).setGuideShown(true);
    }

    /** M1: on a merchant's WiFi the tab shows that merchant's page; a login refreshes it. */
    @Test
    public void linkedWiFiShowsItsMerchantPage() {
        // The kept WiFi's merchant id m1001 is what the page request sends as merchantId.
        keepWifi("Salon-WiFi", SALON_BSSID, "m1001");
        Activity main = AppRun.launch();
        final TextView firm = (TextView) main.findViewById(R.id.tv_merchant_firm_name);
        AppRun.waitFor(() -> "丽人美发沙龙".contentEquals(firm.getText()));
        assertEquals("m1001", lastRequest("/client/discount/merchant/").param("merchantId"));
        View slides = main.findViewById(R.id.storeSlides);
        assertEquals("店内环境", text(slides, R.id.title));
        // One dot per ad, so three dots mean three ads.
        assertEquals(3, ((android.view.ViewGroup) slides.findViewById(R.id.points_container)).getChildCount());
        // With this merchant's data, the discount list has three rows and shows its more link,
        // while the hire list has two rows and hides it.
        assertEquals(3, ((ListView) main.findViewById(R.id.gl_merchant_discount)).getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_merchant_discount_more).getVisibility());
        assertEquals(2, ((ListView) main.findViewById(R.id.gl_merchant_hire)).getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.rl_merchant_hire_more).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_merchant_menu_button).getVisibility());
        assertEquals("加入会员", text(main, R.id.tv_member_button));
        assertEquals("北京市东城区王府井大街88号", text(main, R.id.tv_merchant_address));
        // The page-shown statistics event carries the merchant id as its ext.
        AppRun.waitFor(() -> eventSent("微门户展现", "m1001"));

        // The seeded user is a member of this merchant: the login refreshes the page for him.
        AppRun.login("13800000001", "abc12345");
        AppRun.waitFor(() -> "会员中心".contentEquals(text(main, R.id.tv_member_button)));
        // After the login the same request also carries the user's id, 10001.
        assertEquals("10001", lastRequest("/client/discount/merchant/").param("userId"));
    }

    /** M1: a failed load shows the retry state; a tap on it loads again. */
    @Test
    public void failedMerchantPageRetries() {
        keepWifi("Salon-WiFi", SALON_BSSID, "m1001");
        JsonElement merchants = portal.data.remove("merchants"); // the portal fails (HTTP 500)
        Activity main = AppRun.launch();
        final View empty = main.findViewById(R.id.v_merchant_empty);
        // The empty view switches to its retry text only after the failed request.
        AppRun.waitFor(() -> "加载失败，点击重试".equals(emptyText(empty)));

        // The merchants are put back before the tap, so the retry succeeds and the empty view is
        // hidden.
        portal.data.add("merchants", merchants);
        empty.performClick();
        AppRun.waitFor(() -> "丽人美发沙龙".contentEquals(text(main, R.id.tv_merchant_firm_name)));
        assertEquals(View.GONE, empty.getVisibility());
    }

    /** M1: after moving to another merchant's WiFi the page shows that merchant, slider included. */
    @Test
    public void anotherMerchantsWiFiShowsThatMerchant() {
        keepWifi("Salon-WiFi", SALON_BSSID, "m1001");
        Activity main = AppRun.launch();
        AppRun.waitFor(() -> "丽人美发沙龙".contentEquals(text(main, R.id.tv_merchant_firm_name)));
        View slides = main.findViewById(R.id.storeSlides);
        ((ViewPager) slides.findViewById(R.id.PagerMain)).setCurrentItem(2, false); // the user swipes to the third ad
        assertEquals("新品烫染", text(slides, R.id.title));

        // Moving to the second merchant's WiFi and tapping enter_shop reloads the page. The slider
        // must drop its third ad and show the new merchant's single ad (one dot).
        keepWifi("Yueyan-Guest", YUEYAN_BSSID, "m1002");
        main.findViewById(R.id.enter_shop).performClick();
        AppRun.waitFor(() -> "悦颜美容会所".contentEquals(text(main, R.id.tv_merchant_firm_name)));
        assertEquals("护肤疗程", text(slides, R.id.title));
        assertEquals(1, ((android.view.ViewGroup) slides.findViewById(R.id.points_container)).getChildCount());
        // The second merchant's page hides the menu, the member button and the hire section.
        assertEquals(View.GONE, main.findViewById(R.id.tv_merchant_menu_button).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_member_button).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_merchant_hire_section).getVisibility());
    }

    /** M1: a merchant without ads still shows its page, the slider empty. */
    @Test
    public void merchantWithoutAdsShowsItsPage() {
        // Index 1 of the portal's merchants is the one reached below through m1002.
        portal.data.getAsJsonArray("merchants").get(1).getAsJsonObject().remove("ads");
        keepWifi("Salon-WiFi", SALON_BSSID, "m1001");
        Activity main = AppRun.launch();
        AppRun.waitFor(() -> "丽人美发沙龙".contentEquals(text(main, R.id.tv_merchant_firm_name)));

        keepWifi("Yueyan-Guest", YUEYAN_BSSID, "m1002");
        main.findViewById(R.id.enter_shop).performClick();
        AppRun.waitFor(() -> "悦颜美容会所".contentEquals(text(main, R.id.tv_merchant_firm_name)));
        View slides = main.findViewById(R.id.storeSlides);
        // An empty title and no dots: nothing is kept from the first merchant's three ads.
        assertEquals("", text(slides, R.id.title));
        assertEquals(0, ((android.view.ViewGroup) slides.findViewById(R.id.points_container)).getChildCount());
    }

    /** The merchant is chosen by its id when one is sent, else by the WiFi's ssid and bssid together. */
    @Test
    public void merchantChosenByIdElseBySsidAndBssid() {
        // Registration makes EventBus deliver MerchantLinkedWiFiEvent to onEventMainThread, which
        // fills replies.
        EventBus.getDefault().register(this);
        HttpProcessManager http = HttpProcessManager.getInstance();
        // With an id given, it wins: m1001 is returned although the ssid and bssid belong to the
        // other merchant.
        http.getMerchant(false, "m1001", "Yueyan-Guest", YUEYAN_BSSID, 1, EBConstant.REQUEST_TYPE.REQUEST_REFRESH);
        AppRun.waitFor(() -> replies.size() == 1);
        assertEquals("丽人美发沙龙", replies.get(0).resp.data.firm);
        // With no id, the ssid and bssid together pick the merchant, and the upper-cased bssid
        // still matches.
        http.getMerchant(false, null, "Yueyan-Guest", YUEYAN_BSSID.toUpperCase(), 1, EBConstant.REQUEST_TYPE.REQUEST_REFRESH);
        AppRun.waitFor(() -> replies.size() == 2);
        assertEquals("悦颜美容会所", replies.get(1).resp.data.firm);
        // The ssid of one merchant with the bssid of another matches nothing, so the reply's data
        // is null.
        http.getMerchant(false, null, "Salon-WiFi", YUEYAN_BSSID, 1, EBConstant.REQUEST_TYPE.REQUEST_REFRESH);
        AppRun.waitFor(() -> replies.size() == 3);
        assertEquals(null, replies.get(2).resp.data);
    }

    /**
     * EventBus finds this handler by its name and calls it on the main thread.
     */
    public void onEventMainThread(MerchantLinkedWiFiEvent event) {
        replies.add(event);
    }

    /** M2: without a WiFi the tab lists the merchants nearest first; the end loads the next page, a pull down page 1. */
    @Test
    public void nearbyMerchantsNearestFirstPaged() {
        // No WiFi is kept, so the tab shows the nearby list.
        Activity main = AppRun.launch();
        final EBPullToRefreshListView list = (EBPullToRefreshListView) main.findViewById(R.id.ev_merchant_no_wifi);
        AppRun.waitFor(() -> rows(list).size() == 4);
        // Rows are sorted by distance from the standAt point. Distances under a kilometre read in
        // metres, longer ones in kilometres with one decimal, as in 1.2km and 5.0km.
        assertEquals("[丽人美发沙龙 150m, 静心SPA 800m, 悦颜美容会所 1.2km, 纤指美甲工作室 2.5km]", rows(list).toString());

        // A negative dy pulls up from near the bottom, which loads page 2.
        drag(list, -300);
        AppRun.waitFor(() -> rows(list).size() == 6);
        assertEquals("[型格美发店 3.5km, 花漾美睫 5.0km]", rows(list).subList(4, 6).toString());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode()); // hasNext false: no more pages

        ListView listView = list.getRefreshableView();
        // Up to five downward drags bring the list back to its top: the loop stops once the first
        // row is at position 0 and its top is not above the list. Then one more drag pulls to
        // refresh.
        for (int n = 0; n < 5 && (listView.getFirstVisiblePosition() > 0 || listView.getChildAt(0).getTop() < 0); n++) {
            drag(list, 300); // back to the top of the list
        }
        drag(list, 300);
        // Four rows again: page 1 replaces the rows instead of being added to them.
        AppRun.waitFor(() -> rows(list).size() == 4);
        assertEquals("1", lastRequest("/client/discount/merchant/").param("page"));
    }

    /** M2: a row reused for a merchant without a location or pictures shows no distance or picture of the row's last merchant. */
    @Test
    public void reusedRowKeepsNoOldDistanceOrPicture() {
        Activity main = AppRun.launch();
        final EBPullToRefreshListView list = (EBPullToRefreshListView) main.findViewById(R.id.ev_merchant_no_wifi);
        final ListView listView = list.getRefreshableView();
        // The wait lasts until the row has a picture, so a reused row has an old picture it could
        // carry over.
        AppRun.waitFor(() -> shownRow(listView, "丽人美发沙龙") != null && picture(shownRow(listView, "丽人美发沙龙")) != null);
        // Index 3 is 静心SPA. Removing its location and brands leaves it with no distance and no
        // picture.
        com.google.gson.JsonObject spa = portal.data.getAsJsonArray("merchants").get(3).getAsJsonObject();
        spa.remove("lati");
        spa.remove("lng");
        spa.remove("brands");

        drag(list, 300); // pull down: page 1 again, the merchant without a distance first
        AppRun.waitFor(() -> "静心SPA".equals(((MerchantNoWiFiData) listView.getAdapter().getItem(0)).firm));
        AppRun.idle();
        View row = shownRow(listView, "静心SPA");
        // The row reused for it shows a blank distance and no drawable.
        assertEquals("", text(row, R.id.merchant_nowifi_distance_view));
        assertEquals(null, picture(row));
    }

    /** Paging: a first page that is also the last still offers the end; the empty page after it ends paging. */
    @Test
    public void emptyPageEndsPaging() {
        // Only the first two merchants remain, so page 1 holds every merchant there is.
        com.google.gson.JsonArray merchants = portal.data.getAsJsonArray("merchants");
        while (merchants.size() > 2) {
            merchants.remove(2);
        }
        Activity main = AppRun.launch();
        final EBPullToRefreshListView list = (EBPullToRefreshListView) main.findViewById(R.id.ev_merchant_no_wifi);
        AppRun.waitFor(() -> rows(list).size() == 2);
        // BOTH still allows a pull up even though this page is the last.
        assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());

        // The pull up asks for page 2, which is empty. The mode drops to pull-from-start only and
        // the two rows stay.
        drag(list, -300);
        AppRun.waitFor(() -> list.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);
        assertEquals("2", lastRequest("/client/discount/merchant/").param("page"));
        assertEquals(2, rows(list).size());
        // A further pull up sends no request, so the count of recorded requests stays the same.
        int sent = portal.requests.size();
        drag(list, -300);
        AppRun.idle();
        assertEquals(sent, portal.requests.size());
    }

    /** M2: the merchant page opens the list on its own screen, with a back button; leaving it is reported. */
    @Test
    public void merchantListOnItsOwnScreen() {
        keepWifi("Salon-WiFi", SALON_BSSID, "m1001");
        Activity main = AppRun.launch();
        AppRun.waitFor(() -> "丽人美发沙龙".contentEquals(text(main, R.id.tv_merchant_firm_name)));
        // The tap hides the login hint and starts MerchantNoWiFiActivity, which open then builds.
        main.findViewById(R.id.rl_merchant_no_wifi_container).performClick();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_merchant_login_hint).getVisibility());
        ActivityController<MerchantNoWiFiActivity> screen = open(main, MerchantNoWiFiActivity.class);
        final EBPullToRefreshListView list = (EBPullToRefreshListView) screen.get().findViewById(R.id.ev_merchant_no_wifi);
        AppRun.waitFor(() -> rows(list).size() == 4);
        View back = screen.get().findViewById(R.id.fl_predefine_1_container);
        assertEquals(View.VISIBLE, back.getVisibility());

        back.performClick();
        assertTrue(screen.get().isFinishing());
        // Finishing does not by itself run the rest of the lifecycle here, so the controller
        // drives pause, stop and destroy, during which the leaving event is sent.
        screen.pause().stop().destroy();
        AppRun.waitFor(() -> eventSent("商家列表浏览", null)); // with the seconds stayed
    }

    /** M3: a tap on an ad opens the pictures full screen at that picture. */
    @Test
    public void adOpensPicturesFullScreen() {
        keepWifi("Salon-WiFi", SALON_BSSID, "m1001");
        Activity main = AppRun.launch();
        AppRun.waitFor(() -> "丽人美发沙龙".contentEquals(text(main, R.id.tv_merchant_firm_name)));
        ViewPager ads = (ViewPager) main.findViewById(R.id.storeSlides).findViewById(R.id.PagerMain);
        ads.setCurrentItem(1, false); // the user swipes to the second ad
        AppRun.idle();
        // currentPage finds the ad view on screen, which is the one the tap must reach.
        currentPage(ads).performClick();

        Activity pictures = AppRun.follow(main);
        assertTrue(pictures instanceof MerchantDetailViewpagerActivity);
        assertEquals("造型团队", text(pictures, R.id.title));
        // The index is 1-based: the second of three pictures reads 2/3.
        assertEquals("2/3", text(pictures, R.id.index));
        pictures.findViewById(R.id.base_custom_title_layout_back_layout).performClick();
        assertTrue(pictures.isFinishing());
    }

    /** M4: the address row opens the merchant on the map: reverse geocode, marker, address. */
    @Test
    public void addressRowOpensMap() throws Exception {
        keepWifi("Salon-WiFi", SALON_BSSID, "m1001");
        Activity main = AppRun.launch();
        AppRun.waitFor(() -> "丽人美发沙龙".contentEquals(text(main, R.id.tv_merchant_firm_name)));
        main.findViewById(R.id.rl_merchant_shopinfo_location).performClick();

        Activity map = AppRun.follow(main);
        assertTrue(map instanceof BaiduMapActivity);
        AppRun.idle();
        assertEquals("丽人美发沙龙", text(map, R.id.activity_merchant_baidumap_merchantname));
        // The coordinates go through Float.valueOf, as the activity parses them.
        assertEquals("39.910049, 116.397499", text(map, R.id.activity_merchant_baidumap_address));
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.activity_merchant_baidumap)).getMap();
        // The map centres on the merchant, checked to within 1e-5 degrees.
        assertEquals(39.91005, baiduMap.getMapStatus().target.latitude, 1e-5);
        // The markers are counted by reading BaiduMap's private overlays list through reflection:
        // exactly one is expected.
        java.lang.reflect.Field overlays = BaiduMap.class.getDeclaredField("overlays");
        overlays.setAccessible(true);
        assertEquals(1, ((List<?>) overlays.get(baiduMap)).size());
    }

    /**
     * The page on screen is the child whose left edge equals the pager's scroll offset. With page
     * width w and item 1 current, that is the child at left w. If none matches, the test fails.
     */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        AppRun.idle();
        return controller;
    }

    /** The WiFi the connect job keeps for the merchant page. */
    private static void keepWifi(String ssid, String bssid, String merchantId) {
        // The cached WiFi the merchant page reads as if the phone were connected to it.
        ShowWiFiData wifi = new ShowWiFiData();
        wifi.setSsid(ssid);
        wifi.setBssid(bssid);
        wifi.setMerchantId(merchantId);
        LoginDataHelper.getInstance().setWifiCache(wifi);
    }

    /** A finger drags across the view by dy pixels (negative: up), slowly, then lifts. */
    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The drag starts 10 px inside the edge it moves away from. With a height of 800, dy =
        // -300 goes from y 790 to 490.
        float y = dy < 0 ? view.getHeight() - 10 : 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Events are 50 ms apart over 600 ms, a slow pull the list treats as a drag, not a
            // fling.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y + dy, 0));
        AppRun.idle();
    }

    private static List<String> rows(EBPullToRefreshListView list) {
        ListView listView = list.getRefreshableView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // Builds a fresh row for every adapter position with no convertView, so rows off
            // screen are read too. Each entry is the firm, a space and the distance, so a missing
            // distance leaves a trailing space.
            View row = listView.getAdapter().getView(i, null, listView);
            rows.add(text(row, R.id.merchant_nowifi_firm_view) + " " + text(row, R.id.merchant_nowifi_distance_view));
        }
        return rows;
    }

    /** The row the list shows for this merchant, or null. */
    private static View shownRow(ListView listView, String firm) {
        // Only rows currently attached as children are searched, so a merchant scrolled out of
        // view gives null.
        for (int i = 0; i < listView.getChildCount(); i++) {
            TextView name = (TextView) listView.getChildAt(i).findViewById(R.id.merchant_nowifi_firm_view);
            if (name != null && firm.contentEquals(name.getText())) {
                return listView.getChildAt(i);
            }
        }
        return null;
    }

    private static android.graphics.drawable.Drawable picture(View row) {
        return ((android.widget.ImageView) row.findViewById(R.id.merchant_nowifi_icon_view)).getDrawable();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of an EBEmptyView (its TextView child). */
    private static String emptyText(View emptyView) {
        // The empty view must be a ViewGroup. The first TextView child's text is returned, or null
        // if it has none.
        android.view.ViewGroup group = (android.view.ViewGroup) emptyView;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                return ((TextView) group.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    private PortalServer.Request lastRequest(String path) {
        PortalServer.Request last = null;
        // The list's lock is held while it is walked. The last match wins, and the result is null
        // if no request took this path.
        synchronized (portal.requests) {
            for (PortalServer.Request r : portal.requests) {
                if (path.equals(r.path)) {
                    last = r;
                }
            }
        }
        return last;
    }

    /** True when the statistics stand-in has received this event with this extra (null: any). */
    private boolean eventSent(String event, String ext) {
        for (JsonElement e : portal.data.getAsJsonArray("events")) {
            com.google.gson.JsonObject data = e.getAsJsonObject().getAsJsonObject("data");
            // Each stored event's data must have an event field, and an ext field whenever ext is
            // not null.
            if (event.equals(data.get("event").getAsString()) && (ext == null || ext.equals(data.get("ext").getAsString()))) {
                return true;
            }
        }
        return false;
    }

    /** Puts the phone at this point: the app's location client reads it from Android's location service. */
    private static void standAt(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        // The provider is enabled and given this fix as its last known location, which is what the
        // app's location client reads.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }
}
