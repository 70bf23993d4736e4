/*
 * Drives the merchant and discount search pages end to end. Each test launches the app through
 * AppRun, opens SearchActivity, types a keyword and clicks search, then waits until the result
 * list or the requests recorded by PortalServer reach the expected state. The helpers turn rows
 * into plain strings (title, distance and a discount's prices), so a whole list compares in one
 * assertEquals. setUp runs before each test: it resets the portal data, calls AppRun.fresh and
 * fixes the GPS location. Every expected distance is measured from that location.
 */
package com.selnerex.beauty.pages.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnerex.beauty.AppRun;
import com.selnerex.beauty.R;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.ServiceConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import portal.PortalServer;

/**
 * M5: searching merchants (or discounts) from the nearby merchants list, with the search history,
 * with the phone at 39.9087, 116.3975 among the portal stand-in's merchants (merchant.json).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Shared by the tests and helpers: searches() reads the requests it recorded, and the location
     * tests edit its data in place.
     */
    private PortalServer portal;

    @Before
    public void setUp() {
        // Start, then reset, then AppRun.fresh, at the head of every test, so the app begins
        // against the portal's seed data.
        portal = PortalServer.start();
        portal.reset();
        AppRun.fresh();
        // Every distance string asserted below (150m, 3.5km, 800m, ...) is computed from this last
        // known fix, so changing these coordinates changes every expected result.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9087);
        here.setLongitude(116.3975);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Set before launch, as WifiDevice's constructor also does, so every launch starts with
        // the guide already marked as shown.
        ServiceConfigManager.getInstance(RuntimeEnvironment.getApplication()).setGuideShown(true);
    }

    /** The list's search icon opens the search; each keyword searched joins the history, newest first, once. */
    @Test
    public void searchMerchantsWithHistory() {
        Activity main = AppRun.launch();
        main.findViewById(R.id.iv_predefine_1).performClick();
        // Returns the activity that the click on iv_predefine_1 started.
        final Activity search = AppRun.follow(main);
        assertTrue(search instanceof SearchActivity);
        // Nothing has been searched yet, so the history layout starts hidden.
        assertEquals(View.GONE, search.findViewById(R.id.layout_history).getVisibility());

        search.findViewById(R.id.text_search).performClick(); // no keyword: refused
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        // The refusal comes before any request, so no merchant search has reached the portal.
        assertEquals(0, searches().size());

        searchFor(search, "美发");
        // Results arrive asynchronously, hence the wait. Nearest comes first: the 150m salon
        // precedes the 3.5km shop.
        AppRun.waitFor(() -> results(search).size() == 2);
        assertEquals("[丽人美发沙龙 150m, 型格美发店 3.5km]", results(search).toString());
        // Opened from the list icon, the page sends its type, merchant, as the search parameter.
        assertEquals("merchant", searches().get(0).param("search"));

        searchFor(search, "火锅");
        // This keyword finds nothing. Also waiting for a second recorded search proves the empty
        // list is that search's answer, not a list that has not filled yet.
        AppRun.waitFor(() -> searches().size() == 2 && results(search).isEmpty());

        ((EditText) search.findViewById(R.id.edit_keyword)).setText("");
        // Emptying the keyword field alone brings the history back into view.
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_history).getVisibility());
        // Newest first: 火锅 was the last keyword searched.
        assertEquals("[火锅, 美发]", history(search).toString());
        // Position 1 is 美发, per the order just asserted. getView builds that cell so its click
        // handler can run without a layout pass.
        GridView grid = (GridView) search.findViewById(R.id.grid_history);
        grid.getAdapter().getView(1, null, grid).performClick(); // the user taps "美发"
        // The tap fills the keyword field and searches at once, with no click on text_search.
        assertEquals("美发", ((EditText) search.findViewById(R.id.edit_keyword)).getText().toString());
        AppRun.waitFor(() -> results(search).size() == 2);
        // Searching a keyword already in the history moves it to the front instead of adding a
        // copy, so the stored array stays at two entries.
        assertEquals("[美发, 火锅]", LoginDataHelper.getInstance().getSearchHistory().historyArray.toString());

        // The history is kept for the next search, until it is cleared.
        main.findViewById(R.id.iv_predefine_1).performClick();
        // A new search page reads the stored history, so it outlives the first page.
        Activity again = AppRun.follow(main);
        assertEquals("[美发, 火锅]", history(again).toString());
        again.findViewById(R.id.text_clear_history).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.layout_history).getVisibility());
        // Clearing removes the stored history object itself, not just its entries.
        assertNull(LoginDataHelper.getInstance().getSearchHistory());
    }

    /** A search of any other type finds the discounts whose titles hold the keyword, nearest first. */
    @Test
    public void searchDiscounts() {
        Activity main = AppRun.launch();
        // Opens the page directly with the type discount, skipping the list icon.
        SearchActivity.start(main, "discount");
        final Activity search = AppRun.follow(main);
        searchFor(search, "套餐");
        AppRun.waitFor(() -> results(search).size() == 4);
        // Discount rows append the current and original price after the distance, and the list
        // runs from 150m up to 1.2km.
        assertEquals("[洗剪吹套餐 150m ¥58 ¥88, 烫发套餐 150m ¥268 ¥398, 精油SPA套餐 800m ¥328 ¥498, 补水护理套餐 1.2km ¥158 ¥280]",
                results(search).toString());
        // Discount searches use the same /client/search/merchant path as merchant searches and
        // differ only in the search parameter.
        assertEquals("discount", searches().get(0).param("search"));
    }

    /** Searched again after a hit's merchant lost its location, the reused row shows no distance for it. */
    @Test
    public void reusedMerchantRowKeepsNoOldDistance() {
        // Expects the seed merchant at index 4 to be 型格美发店. Without a location it now comes first,
        // and its distance text is empty, leaving only the row format's trailing space.
        assertEquals("[型格美发店 , 丽人美发沙龙 150m]", searchAgainWithoutLocation("merchant", "美发", 4, "型格美发店").toString());
    }

    /**
     * The same check for discounts: after the merchant at index 3 loses its location, 精油SPA套餐
     * leads with an empty distance.
     */
    @Test
    public void reusedDiscountRowKeepsNoOldDistance() {
        assertEquals("精油SPA套餐 ", searchAgainWithoutLocation("discount", "套餐", 3, "精油SPA套餐").get(0));
    }

    /** Searches, drops the location of the seed's merchant at this index, searches again: the rows then shown. */
    private List<String> searchAgainWithoutLocation(String type, String keyword, int merchant, String first) {
        // Reads rows with shown() rather than results(). results() inflates fresh rows, while the
        // laid-out children are the reused views that could still hold an old distance.
        Activity main = AppRun.launch();
        SearchActivity.start(main, type);
        final Activity search = AppRun.follow(main);
        searchFor(search, keyword);
        // More than one row must be laid out, so the rows the second search reuses already held
        // distances.
        AppRun.waitFor(() -> shown(search).size() > 1);
        // Removing lati from the seed in place changes only the next answer from the portal; the
        // rows of the first search keep their distances.
        portal.data.getAsJsonArray("merchants").get(merchant).getAsJsonObject().remove("lati");
        searchFor(search, keyword);
        // The second answer has arrived once the hit without a location leads the list.
        AppRun.waitFor(() -> shown(search).get(0).startsWith(first));
        return shown(search);
    }

    /**
     * Same path a user takes: the click reads the field, so the text must be set first.
     */
    private static void searchFor(Activity search, String keyword) {
        ((EditText) search.findViewById(R.id.edit_keyword)).setText(keyword);
        search.findViewById(R.id.text_search).performClick();
    }

    /** Each result row: the merchant's name or the discount's title, its distance, and a discount's price. */
    private static List<String> results(Activity search) {
        ListView list = (ListView) search.findViewById(R.id.list_result);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView inflates each row afresh, so every adapter item is read, not only
            // those on screen.
            View row = list.getAdapter().getView(i, null, list);
            // A row holding discount_one_line_item is a discount row. Its title is in
            // item_two_line_desc and the price text is appended; merchant rows take their title
            // from item_one_line_title.
            View price = row.findViewById(R.id.discount_one_line_item);
            rows.add(price == null ? text(row, R.id.item_one_line_title) + " " + text(row, R.id.discount_distance_text)
                    : text(row, R.id.item_two_line_desc) + " " + text(row, R.id.discount_distance_text) + " " + text(row, R.id.discount_one_line_item));
        }
        return rows;
    }

    /** The rows the result list shows: title and distance, as laid out. */
    private static List<String> shown(Activity search) {
        ListView list = (ListView) search.findViewById(R.id.list_result);
        List<String> rows = new ArrayList<>();
        // getChildCount counts only the rows laid out, which can be fewer than the adapter's
        // items.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The same rule as results() for telling discount rows from merchant rows.
            int title = row.findViewById(R.id.discount_one_line_item) == null ? R.id.item_one_line_title : R.id.item_two_line_desc;
            rows.add(text(row, title) + " " + text(row, R.id.discount_distance_text));
        }
        return rows;
    }

    private static List<String> history(Activity search) {
        // The grid's items are the keyword strings, in the adapter's order, newest first.
        Adapter adapter = ((GridView) search.findViewById(R.id.grid_history)).getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add((String) adapter.getItem(i));
        }
        return items;
    }

    private static String text(View row, int id) {
        // Expects a TextView with this id in the view; a missing id gives a NullPointerException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private List<PortalServer.Request> searches() {
        List<PortalServer.Request> found = new ArrayList<>();
        // The list is read under its own monitor, since requests are recorded while the test runs.
        synchronized (portal.requests) {
            for (PortalServer.Request r : portal.requests) {
                // Merchant and discount searches both hit this path, so the result holds every
                // search in the order received.
                if ("/client/search/merchant".equals(r.path)) {
                    found.add(r);
                }
            }
        }
        return found;
    }
}
