/*
 * Robolectric tests for the logged-in user's message centre and for push handling, run against a
 * PortalServer whose JSON data and request log the tests both edit and read. Each test starts from
 * a started, reset portal and a fresh app, so messages added by addMessage or earlier requests
 * don't carry over. The helpers simulate touch drags, read list titles between the header and
 * footer views, find the Personal tab's badge, and append messages to user 10001's list. readAll
 * opens the message centre and pages it until all twelve seeded messages have loaded, which gives
 * both tests the same starting state. The first test covers paging, refresh, swipe-delete and the
 * detail page; the second covers a custom push message, its notification and badge, and the back
 * stack behind it.
 */
package com.selnerex.beauty.pages.login;

import static com.selnerex.beauty.pages.login.AccountJobsTest.open;
import static com.selnerex.beauty.pages.login.AccountJobsTest.page;
import static com.selnerex.beauty.pages.login.AccountJobsTest.personalTab;
import static com.selnerex.beauty.pages.login.AccountJobsTest.resume;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnerex.beauty.AppRun;
import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.login.fragment.UserNewFragment;
import com.selnerex.beauty.pages.main.activity.MainActivity;
import com.selnerex.beauty.pages.personal.model.UserNews;
import com.selnerex.beauty.util.LoginDataHelper;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.List;

import portal.PortalServer;

/** The new-message badge (JOBS.md P1), the message centre (P5) and pushes (P14). */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    /**
     * Replaced in setUp for every test, so the data and requests checked here only hold what this
     * test caused.
     */
    private PortalServer portal;

    @Before
    public void setUp() {
        portal = PortalServer.start();
        portal.reset();
        AppRun.fresh();
    }

    /** A finger moving on the view from (x0, y0) to (x1, y1) in ten steps. */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        // All events share down time t and are 10 ms apart, so the gesture lasts 120 ms and the UP
        // event comes at t + 120.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Step i puts the pointer i/10 of the way along. From y0 = 300 to y1 = 20, step 5 is
            // at y = 160, and step 10 lands exactly on (x1, y1), the point the UP event uses.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        // Lets the work posted by the gesture run, such as a scroll or a load started by a pull,
        // before the caller checks the list.
        AppRun.idle();
    }

    /** The titles the list shows, top to bottom. */
    private static List<String> titles(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        // Adapter positions include header and footer rows, so the loop skips them at both ends.
        // With one header, twelve messages and one footer, getCount() is 14 and positions 1 to 12
        // are read.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            // Every position between the header and footer rows must hold a UserNews, or the cast
            // throws.
            titles.add(((UserNews) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    private static View badge(Activity main) {
        // The badge is taken from the strip's third child (index 2), which these tests treat as
        // the Personal tab; a change in tab order would point this at another tab.
        ViewGroup strip = (ViewGroup) main.findViewById(R.id.tab_strip);
        return strip.getChildAt(2).findViewById(R.id.tab_badge);
    }

    /** A message the portal hands the user from now on, as the newest. */
    private void addMessage(String from, String title) {
        // from and title are pasted into the JSON text unescaped, so they must not contain a quote
        // or a backslash. The content is always the title followed by 的内容, and every message
        // carries the same uptime and firm.
        portal.data.getAsJsonObject("messages").getAsJsonArray("10001").add(JsonParser.parseString(
                "{\"from\":\"" + from + "\",\"title\":\"" + title + "\",\"content\":\"" + title
                        + "的内容\",\"uptime\":\"2024-06-01 10:00\",\"firm\":\"小王美发\"}"));
    }

    /** Opens the message centre from the Personal tab and pulls up at its end until all twelve show. */
    private static ListView readAll(Activity main, Activity[] user) {
        // The click starts an activity that open collects. It is handed back through user[0]
        // because the method already returns the list.
        main.findViewById(R.id.user_new_layout).performClick();
        user[0] = open(main);
        final ListView list = (ListView) page(user[0]).findViewById(R.id.news_list);
        // Opening asks for the first page: the oldest ten, newest first.
        AppRun.waitFor(() -> titles(list).size() == 10);
        assertEquals("消息10", titles(list).get(0));
        // Selecting the last row and idling puts the list at its end before the upward pull of 280
        // px, from y 300 to 20, asks for the next page.
        list.setSelection(list.getCount() - 1);
        AppRun.idle();
        drag(list, 100, 300, 100, 20);
        // The second page adds only the two remaining messages, bringing the total to twelve.
        AppRun.waitFor(() -> titles(list).size() == 12);
        return list;
    }

    @Test
    public void messageCentrePagesRefreshesDeletesAndOpensMessages() {
        AppRun.login("13800000001", "abc12345");
        Activity main = personalTab();
        // msg/hasMsg/: twelve messages not listed yet, so the Personal tab shows the badge.
        AppRun.waitFor(() -> badge(main).getVisibility() == View.VISIBLE);
        // readAll fills this one-slot array with the message-centre activity.
        Activity[] opened = new Activity[1];
        final ListView list = readAll(main, opened);
        Activity user = opened[0];
        // Loading the list is enough to clear the badge, without going back to the main tabs.
        assertEquals(View.GONE, badge(main).getVisibility());

        // Pulled up at the end: the rest above, newest first, then no more to load.
        List<String> all = new ArrayList<>();
        // Builds 消息12 down to 消息1: both pages together, newest first.
        for (int i = 12; i >= 1; i--) all.add("消息" + i);
        assertEquals(all, titles(list));
        list.setSelection(list.getCount() - 1);
        AppRun.idle();
        // After scrolling to the end, the last child is the footer row. Its first child being GONE
        // is what the test takes as no more pages to load.
        assertEquals(View.GONE, ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0).getVisibility());

        // Pulled down at the top: a message that came since shows first, its row with no firm.
        addMessage("系统消息", "消息13");
        list.setSelection(0);
        AppRun.idle();
        // A downward drag of 380 px from the top is the pull to refresh.
        drag(list, 100, 20, 100, 400);
        AppRun.waitFor(() -> titles(list).size() == 13);
        all.add(0, "消息13");
        assertEquals(all, titles(list));
        // Child 0 is the header, so child 1 is the new message's row. Its firm text is empty even
        // though addMessage always sends a firm, here for a 系统消息 sender.
        assertEquals("", ((TextView) list.getChildAt(1).findViewById(R.id.user_new_view_firmName)).getText().toString());
        // The refresh does not restart at page 1: the three /msg/lists/ requests carry pages 1, 2
        // and 3, and the cached model below also ends at page 3.
        List<String> pages = new ArrayList<>();
        for (PortalServer.Request r : portal.requests) {
            if (r.path.equals("/msg/lists/")) pages.add(r.param("page"));
        }
        assertEquals(java.util.Arrays.asList("1", "2", "3"), pages);

        // Swiped left, the row's delete removes that message, here and in the cache.
        list.setSelection(0);
        AppRun.idle();
        // Position 2 is 消息12, the second message after the header. Subtracting the first visible
        // position turns it into a child index, which is 2 with the list at the top.
        ViewGroup row = (ViewGroup) list.getChildAt(2 - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        // A leftward drag from x 300 to 60 along the row's vertical centre uncovers its delete
        // control.
        drag(list, 300, y, 60, y);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        AppRun.idle();
        // Index 1 of the expected list is 消息12, the swiped row, since 消息13 sits at index 0.
        all.remove(1);
        assertEquals(all, titles(list));
        List<String> cached = new ArrayList<>();
        for (UserNews news : LoginDataHelper.getInstance().getRespInformationModel().data) {
            // The cache holds the messages oldest first, so inserting each one at the front gives
            // the list's newest-first order.
            cached.add(0, news.getTitle());
        }
        assertEquals(all, cached);
        assertEquals(3, LoginDataHelper.getInstance().getRespInformationModel().page);

        // A tap opens the message; its 返回 goes back to the list.
        list.performItemClick(list.getChildAt(1), 1, 0);
        open(user);
        // The detail opens inside the same activity, so page(user) now returns the detail page
        // instead of the list.
        View detail = page(user);
        assertEquals(all.get(0), ((TextView) detail.findViewById(R.id.news_detail_title)).getText().toString());
        assertFalse(((TextView) detail.findViewById(R.id.news_detail_content)).getText().toString().isEmpty());
        assertTrue(((TextView) detail.findViewById(R.id.news_detail_time)).getText().toString().startsWith("2024-"));
        detail.findViewById(R.id.back_button).performClick();
        AppRun.idle();
        // Back from the detail keeps the activity open and shows the very same ListView instance
        // again, not a reloaded one.
        assertFalse(user.isFinishing());
        assertEquals(list, page(user).findViewById(R.id.news_list));
    }

    @Test
    public void pushShowsNotificationAndItsTapOpensMessageCentre() {
        AppRun.login("13800000001", "abc12345");
        Activity main = personalTab();
        // The message centre was read to its end, so msg/hasMsg/ finds nothing new.
        Activity[] read = new Activity[1];
        // After reading every message, back finishes the message centre. Destroy is driven by hand
        // so whatever the activity does then has run before main resumes.
        readAll(main, read);
        read[0].onBackPressed();
        assertTrue(read[0].isFinishing());
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(read[0]);
        // Counting before resume lets the wait tell a new hasMsg request apart from those made
        // earlier.
        int asked = countRequests("/msg/hasMsg/");
        resume(main);
        AppRun.waitFor(() -> countRequests("/msg/hasMsg/") > asked);
        AppRun.idle();
        assertEquals(View.GONE, badge(main).getVisibility());

        // The portal keeps a new message and JPush hands its custom message to the app's receiver.
        addMessage("会员消息", "新消息");
        Context app = RuntimeEnvironment.getApplication();
        // The action, the category and the package together let the broadcast reach the app's
        // JPush receiver. The payload's title and content are what the notification must show.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.addCategory(app.getPackageName());
        push.setPackage(app.getPackageName());
        push.putExtra(JPushInterface.EXTRA_MESSAGE,
                "{\"type\":1,\"param\":{\"action\":2,\"title\":\"新消息\",\"content\":\"您的会员卡有新优惠\",\"sound\":1}}");
        app.sendBroadcast(push);
        AppRun.idle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("新消息", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("您的会员卡有新优惠", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The push raises the badge on the main tabs even though they were not resumed.
        assertEquals(View.VISIBLE, badge(main).getVisibility());

        // A tap opens the message centre above the main tabs; back from it returns to the main
        // tabs, badge cleared.
        Intent[] stack = shadowOf(shown.get(0).contentIntent).getSavedIntents();
        assertEquals(2, stack.length);
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
        // Main is paused as it would be when the user leaves it to tap the notification.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        try {
            shown.get(0).contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        Activity user = AppRun.follow(main);
        assertTrue(((FragmentActivity) user).getSupportFragmentManager().findFragmentById(R.id.containerView)
                instanceof UserNewFragment);
        // It shows the pushed message on top of those read before, once.
        final ListView list = (ListView) page(user).findViewById(R.id.news_list);
        AppRun.waitFor(() -> titles(list).size() == 13);
        assertEquals("新消息", titles(list).get(0));
        // The twelve rows below the pushed message are all different, so the refresh after the
        // push adds no duplicates.
        assertEquals(12, new java.util.HashSet<>(titles(list).subList(1, 13)).size());
        user.onBackPressed();
        assertTrue(user.isFinishing());
        // Back from the message centre starts MainActivity. The test delivers that intent by hand
        // through onNewIntent and then resumes main, as for an activity brought back to the front.
        Intent back = shadowOf(user).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(main, back);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        AppRun.idle();
        // Main returns on pager item 2, the Personal tab, with the badge cleared.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(View.GONE, badge(main).getVisibility());
    }

    /**
     * Counts the portal's recorded requests whose path matches exactly, for example to compare
     * hasMsg requests before and after a resume.
     */
    private int countRequests(String path) {
        int n = 0;
        for (PortalServer.Request r : portal.requests) {
            if (r.path.equals(path)) n++;
        }
        return n;
    }
}
