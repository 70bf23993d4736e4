/*
 * Runs the card screens from the launcher against PortalServer: the card and received-card lists,
 * the card detail, the consumption records, the pay code, sharing and binding. A separate test
 * checks discount formatting on the two adapters directly. setUp resets the server and the app and
 * marks the guide as seen, so every launch lands on MainActivity. cardTab moves the pager to the
 * card tab and advances looper time by 1 s. list and pullDown reach the ListView inside
 * EBPullToRefreshListView. The text, assertRow and assertRecord helpers read TextViews by id.
 * count and cardCode inspect the server's request log and its JSON data. Waits on network answers
 * go through AppRun.waitFor, while waits on delayed main-thread work use later.
 */
package com.selnerex.beauty.pages.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.selnerex.beauty.AppRun;
import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.card.activity.BindCardActivity;
import com.selnerex.beauty.pages.card.activity.CardDetailActivity;
import com.selnerex.beauty.pages.card.activity.ParticularsActivity;
import com.selnerex.beauty.pages.card.activity.ScanPayActivity;
import com.selnerex.beauty.pages.card.activity.ShareCardActivity;
import com.selnerex.beauty.pages.card.adapter.DrawCardAdapter;
import com.selnerex.beauty.pages.card.adapter.MyCardAdapter;
import com.selnerex.beauty.pages.card.model.CardData;
import com.selnerex.beauty.pages.card.model.DrawCardData;
import com.selnerex.beauty.util.EBPullToRefreshListView;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.PassEditText;
import com.selnerex.beauty.util.PhoneEditText;
import com.selnerex.beauty.util.ServiceConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import portal.PortalServer;

/** The card jobs C1-C7, from the launcher, against the portal stand-in (card.json). */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    /**
     * Set in setUp; read by count, cardCode and the tests that fetch SMS codes from the server or
     * edit and inspect its JSON data.
     */
    private PortalServer portal;

    @Before
    public void setUp() {
        portal = PortalServer.start();
        portal.reset();
        AppRun.fresh();
        // Without this flag the launch would open GuideActivity (see StartTest) instead of the
        // main tabs.
        ServiceConfigManager.getInstance(RuntimeEnvironment.getApplication()).setGuideShown(true);
    }

    @Test
    public void registeredUserSeesTheirCardsAndTheCardsTheyReceived() {
        Activity main = cardTab();
        // shown requires the empty view to be visible and to hold a TextView anywhere below it
        // whose whole text matches.
        AppRun.waitFor(() -> shown(main.findViewById(R.id.lookcard_empty_view), "还没有会员卡，点击右上角绑定"));
        // Logged out, the received tab has no phone number to ask with: it shows its empty state.
        main.findViewById(R.id.draw_tab).performClick();
        // Advances main-looper time by 1 s so the received tab's delayed check runs before its
        // empty view is read.
        later(1000);
        assertTrue(shown(main.findViewById(R.id.card_empty_view_id), "还没有领到的会员卡"));
        main.findViewById(R.id.my_card_tab).performClick();
        AppRun.idle();

        // The bind menu sends a logged-out user to log in; there the user registers.
        main.findViewById(R.id.card_main_tab_right_menu).performClick();
        // A logged-out tap shows this toast and starts the login screen, which follow then opens.
        assertEquals("请先登录，再绑定会员卡", ShadowToast.getTextOfLatestToast());
        Activity login = AppRun.follow(main);
        login.findViewById(R.id.text_register).performClick();
        Activity register = AppRun.follow(login);
        ((PhoneEditText) register.findViewById(R.id.phone_edit)).getPhoneEdit().setText("13912340007");
        register.findViewById(R.id.code_button).performClick();
        // Waits until the server has issued a code for this phone, then types that same code, so
        // registration succeeds.
        AppRun.waitFor(() -> portal.smsCode("13912340007") != null);
        ((EditText) register.findViewById(R.id.code_edit)).setText(portal.smsCode("13912340007"));
        ((PassEditText) register.findViewById(R.id.register_pass_edit)).getPassEdit().setText("pass1234");
        register.findViewById(R.id.btn_register).performClick();
        // Registration logs the user in; a non-null user info marks the end of that step.
        AppRun.waitFor(() -> LoginDataHelper.getInstance().getUserInfo() != null);

        // C1: pull down reloads: the two cards of the user's phone.
        ListView cards = pullDown(main, R.id.ebsp_lv_adapterView);
        AppRun.waitFor(() -> cards.getChildCount() == 2);
        // The discount is split into a whole digit and a tenths part: "5" and "3折" here, the same
        // shape as the 0.53 case in the discount test.
        assertRow(cards.getChildAt(0), "悦容美甲", "银卡", "5", "3折", "余额：200.00");
        assertEquals("13912340007", text(cards.getChildAt(0), R.id.main_shop_num));
        // Visible because this card has a tenths digit; the second card shows a bare "折" and, per
        // the discount test, hides this view.
        assertEquals(View.VISIBLE, cards.getChildAt(0).findViewById(R.id.main_shop_chadianzi).getVisibility());
        assertRow(cards.getChildAt(1), "静心SPA", "金卡", "8", "折", "余额：88.50");

        // C2: the received card, asked for by the user's phone.
        main.findViewById(R.id.draw_tab).performClick();
        AppRun.idle();
        // The received tab keeps its own refresh list under a different id, so it is pulled
        // separately.
        ListView gets = pullDown(main, R.id.order_list);
        AppRun.waitFor(() -> gets.getChildCount() == 1);
        assertRow(gets.getChildAt(0), "丽人坊美发", "金卡", "8", "5折", "余额：50.00");
        assertEquals("2015-12-31", text(gets.getChildAt(0), R.id.main_date_num));
    }

    @Test
    public void cardBodyOpensItsDetail() {
        // Logging in before the launch means the card tab's first check already loads this user's
        // single card.
        AppRun.login("13800000001", "abc12345");
        Activity main = cardTab();
        ListView cards = list(main, R.id.ebsp_lv_adapterView);
        AppRun.waitFor(() -> cards.getChildCount() == 1);

        // The row has separate click targets: the body opens the detail, while details, scan and
        // share open other screens in the tests below.
        cards.getChildAt(0).findViewById(R.id.main_shop_num_layout).performClick();
        Activity detail = AppRun.follow(main);
        assertTrue(detail instanceof CardDetailActivity);
        assertEquals("丽人坊美发", text(detail, R.id.text_firm));
        assertEquals("金卡", text(detail, R.id.text_type));
        assertEquals("8", text(detail, R.id.text_discount));
        assertEquals("5折", text(detail, R.id.text_discount_decimal));
        assertEquals("余额：300.00", text(detail, R.id.text_balance));
        assertEquals("13800000001", text(detail, R.id.text_mobile));
        assertEquals("北京市朝阳区建国路88号", text(detail, R.id.text_address));
    }

    @Test
    public void detailsShowTheRecordsAndReloadAtTheEnd() {
        AppRun.login("13800000001", "abc12345");
        Activity main = cardTab();
        ListView cards = list(main, R.id.ebsp_lv_adapterView);
        AppRun.waitFor(() -> cards.getChildCount() == 1);

        cards.getChildAt(0).findViewById(R.id.main_shop_details).performClick();
        Activity records = AppRun.follow(main);
        assertTrue(records instanceof ParticularsActivity);
        // Gives the records screen 1 s of looper time before its list is read, the same pause
        // cardTab uses.
        later(1000);
        ListView rows = list(records, R.id.list_record);
        AppRun.waitFor(() -> rows.getChildCount() == 3);
        assertEquals("300.00", text(records, R.id.text_balance));
        // Total use is the sum of the two consumption rows: 42.00 + 58.00 = 100.00.
        assertEquals("100.00", text(records, R.id.text_total_use));
        // "M月dd日" gives the month without a leading zero and the day with two digits, matching
        // "3月07日" below.
        String today = new SimpleDateFormat("M月dd日").format(new Date());
        assertRecord(rows.getChildAt(0), today, "当前余额", "300.00元");
        // Only this top row, dated today and showing the current balance, carries a visible share
        // button.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.share_now).getVisibility());
        assertRecord(rows.getChildAt(1), "5月16日", "消费", "42.00元");
        assertEquals("护发2次", text(rows.getChildAt(1), R.id.card_detial).trim());
        assertRecord(rows.getChildAt(2), "3月07日", "消费", "58.00元");
        assertEquals("2015", text(rows.getChildAt(2), R.id.year));
        assertEquals("洗剪吹1次，由小李完成", text(rows.getChildAt(2), R.id.card_detial).trim());

        // A new payment at the till; scrolling to the end asks again and shows it.
        JsonObject record = portal.data.getAsJsonArray("records").get(0).getAsJsonObject().deepCopy();
        record.addProperty("operateTime", "2015-06-20 16:00:00");
        record.addProperty("totalpay", "30.00");
        portal.data.getAsJsonArray("records").add(record);
        EBPullToRefreshListView refresh = (EBPullToRefreshListView) records.findViewById(R.id.list_record);
        // Reporting an idle scroll state directly is what makes the list load again at its end.
        refresh.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Four rows means the today row plus three records. The new record lands second because
        // records are listed newest first: June comes before May 16. Total use becomes 100.00 +
        // 30.00 = 130.00.
        AppRun.waitFor(() -> rows.getCount() == 4 && "6月20日".equals(text(rows.getChildAt(1), R.id.mount)));
        assertEquals("130.00", text(records, R.id.text_total_use));
        assertRecord(rows.getChildAt(0), today, "当前余额", "300.00元");
        assertRecord(rows.getChildAt(1), "6月20日", "消费", "30.00元");

        // The today row's share button shares this card.
        rows.getChildAt(0).findViewById(R.id.share_now).performClick();
        Activity share = AppRun.follow(records);
        assertTrue(share instanceof ShareCardActivity);
        // The share screen opens with this card's balance.
        assertEquals("余额：300.00元", text(share, R.id.share_balance_text));
    }

    @Test
    public void scanShowsThePayCodeAsTextQrAndBarcodeAndRenewsIt() throws Exception {
        AppRun.login("13800000001", "abc12345");
        Activity main = cardTab();
        ListView cards = list(main, R.id.ebsp_lv_adapterView);
        AppRun.waitFor(() -> cards.getChildCount() == 1);

        cards.getChildAt(0).findViewById(R.id.main_shop_scan).performClick();
        // The activity is built through a controller instead of AppRun.follow, so the end of the
        // test can take it through pause, stop and destroy.
        ActivityController<ScanPayActivity> controller =
                Robolectric.buildActivity(ScanPayActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ScanPayActivity scan = controller.get();
        assertEquals("丽人坊美发", text(scan, R.id.text_firm));
        // Unlike the list rows, the balance here is shown with a "￥" prefix and no label.
        assertEquals("￥300.00", text(scan, R.id.text_balance));
        // Opening asks twice (the screen, then the timer's first run); wait for both answers.
        AppRun.waitFor(() -> count("generatePayCode") == 2 && !text(scan, R.id.text_pay).isEmpty());
        // A short real-time pause plus a looper drain lets work following the second answer land
        // before the code and the images are read.
        Thread.sleep(300);
        AppRun.idle();
        String first = text(scan, R.id.text_pay);
        // The shown code must be exactly 16 digits.
        assertTrue(first.matches("\\d{16}"));
        // decode reads the QR and barcode images back, so both must encode the same text the
        // screen shows.
        assertEquals(first, decode(scan, R.id.img_qr_code));
        assertEquals(first, decode(scan, R.id.img_barcode));

        // The timer's next run (every 60 s) shows a new code.
        Field task = ScanPayActivity.class.getDeclaredField("refreshTask");
        task.setAccessible(true);
        ((Runnable) task.get(scan)).run();
        // cardCode returns "" until the server stores a payCode on card 5001, so this keeps
        // waiting until the screen shows the new code the server kept.
        AppRun.waitFor(() -> !first.equals(text(scan, R.id.text_pay)) && cardCode("5001").equals(text(scan, R.id.text_pay)));
        assertEquals(cardCode("5001"), decode(scan, R.id.img_qr_code));
        assertEquals(cardCode("5001"), decode(scan, R.id.img_barcode));
        // Tearing the activity down through its lifecycle ends the test with the screen destroyed.
        controller.pause().stop().destroy();
    }

    @Test
    public void shareTakesADateNotAfterTodayAndHandsTheLinkToThePlatform() {
        AppRun.login("13800000001", "abc12345");
        Activity main = cardTab();
        ListView cards = list(main, R.id.ebsp_lv_adapterView);
        AppRun.waitFor(() -> cards.getChildCount() == 1);
        cards.getChildAt(0).findViewById(R.id.main_share).performClick();
        Activity share = AppRun.follow(main);
        assertEquals("余额：300.00元", text(share, R.id.share_balance_text));

        // The date rule: tomorrow is refused with its message, today is taken.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(share, day);
        assertEquals("日期不能晚于今天", ShadowToast.getTextOfLatestToast());
        // The toast count is recorded so that picking today can be shown to raise no new toast.
        int toasts = ShadowToast.shownToastCount();
        day.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(share, day);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The day field shows the day of the month without padding, the same form String.valueOf
        // gives.
        assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), text(share, R.id.share_date_day_text));

        // No remark typed: the default one is stored with the share.
        share.findViewById(R.id.share_new_card_button).performClick();
        // The share popup appears only after the share has been stored, so its appearance marks
        // the server's answer.
        AppRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // The first share entry's shareList now holds two items, and the new one is appended last.
        JsonArray stored = portal.data.getAsJsonArray("shares").get(0).getAsJsonObject().getAsJsonArray("shareList");
        JsonObject item = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals(2, stored.size());
        assertEquals("300.00", item.get("money").getAsString());
        assertEquals("无备注", item.get("remark").getAsString());
        // The expiry is the chosen day in yyyy-MM-dd format followed by 23:59:59, so the share
        // lasts through the end of that day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 23:59:59",
                item.get("expTime").getAsString());

        // The popup's WeChat button hands the returned link to the share service.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ShareWindow_button_first).performClick();
        AppRun.idle();
        assertFalse(popup.isShowing());
        // The platform share goes through a chooser intent. The real intent sits in its
        // EXTRA_INTENT, and its text ends with the url the server stored for the share.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(item.get("url").getAsString()));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindWithAWrongThenTheRightCodeAddsThePhonesCard() {
        AppRun.login("13800000001", "abc12345");
        Activity main = cardTab();
        ListView cards = list(main, R.id.ebsp_lv_adapterView);
        AppRun.waitFor(() -> cards.getChildCount() == 1);

        // A logged-in user's bind menu opens BindCardActivity directly instead of the login
        // screen.
        main.findViewById(R.id.card_main_tab_right_menu).performClick();
        Activity bind = AppRun.follow(main);
        assertTrue(bind instanceof BindCardActivity);
        ((PhoneEditText) bind.findViewById(R.id.phone_edit)).getPhoneEdit().setText("13712340008");
        bind.findViewById(R.id.code_button).performClick();
        AppRun.waitFor(() -> portal.smsCode("13712340008") != null);
        String code = portal.smsCode("13712340008");

        EditText codeEdit = (EditText) bind.findViewById(R.id.code_edit);
        // The wrong code is whichever of "000000" and "111111" differs from the issued one, so it
        // is certain to fail.
        codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.btn_bind).performClick();
        AppRun.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code keeps the bind screen open for another try.
        assertFalse(bind.isFinishing());

        codeEdit.setText(code);
        bind.findViewById(R.id.btn_bind).performClick();
        AppRun.waitFor(bind::isFinishing);
        // The toast reports how many cards the bind added: one here.
        assertEquals("绑定成功，共1张会员卡", ShadowToast.getTextOfLatestToast());

        // Pulling down reloads the list, and the newly bound card comes second.
        pullDown(main, R.id.ebsp_lv_adapterView);
        AppRun.waitFor(() -> cards.getChildCount() == 2);
        assertRow(cards.getChildAt(1), "花语造型", "次卡", "9", "折", "余额：150.00");
    }

    @Test
    public void discountIsSplitIntoWholeAndTenths() {
        // A bare Activity is enough as context, because the adapters here are driven without the
        // server.
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        ListView parent = new ListView(context);
        // Each case gives the discount, the expected whole digit and the expected tenths text. For
        // example, 0.85 gives "8" and "5折", 0.53 gives "5" and "3折", and 0.8 gives "8" with a bare
        // "折".
        String[][] cases = {{"0.85", "8", "5折"}, {"0.53", "5", "3折"}, {"0.8", "8", "折"}};
        for (String[] c : cases) {
            CardData card = new CardData();
            card.discount = c[0];
            MyCardAdapter cardAdapter = new MyCardAdapter(context);
            // The singleton list is copied into an ArrayList so the adapter receives a modifiable
            // list.
            cardAdapter.setCards(new ArrayList<>(java.util.Collections.singletonList(card)));
            View cardRow = cardAdapter.getView(0, null, parent);

            DrawCardData got = new DrawCardData();
            got.discount = c[0];
            // The draw row gets an expiry time like the received cards carry; only its discount is
            // asserted.
            got.expTime = "2015-12-31 23:59:59";
            DrawCardAdapter drawAdapter = new DrawCardAdapter(context);
            drawAdapter.setCards(new ArrayList<>(java.util.Collections.singletonList(got)));
            View drawRow = drawAdapter.getView(0, null, parent);

            for (View row : new View[] {cardRow, drawRow}) {
                // The discount string is the assertion message, so a failure names the case.
                assertEquals(c[0], c[1], text(row, R.id.main_credit_discount));
                assertEquals(c[0], c[2], text(row, R.id.main_credit_discount_p));
                // The view between the parts is hidden exactly when there is no tenths digit, that
                // is, when the tenths text is a bare "折".
                assertEquals(c[0], c[2].equals("折") ? View.GONE : View.VISIBLE,
                        row.findViewById(R.id.main_shop_chadianzi).getVisibility());
            }
        }
    }

    /** The main tabs on the card tab, after its lists' first check (1 s). */
    private static Activity cardTab() {
        // setCurrentItem(1, false) switches to the card tab without animation; the 1 s that
        // follows lets the tab's first check run.
        Activity main = AppRun.launch();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        later(1000);
        return main;
    }

    private static void later(long ms) {
        // Advances the main looper's clock by ms and runs the tasks that come due, without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static ListView list(Activity activity, int refreshId) {
        // The refresh widget wraps a ListView; rows and counts are read from that inner list.
        return ((EBPullToRefreshListView) activity.findViewById(refreshId)).getRefreshableView();
    }

    /** A finger pulls down across the middle of the list, through the window as a user's would. */
    private static ListView pullDown(Activity activity, int refreshId) {
        // The finger starts at the list's horizontal middle, 20 px below its top in window
        // coordinates.
        View refresh = activity.findViewById(refreshId);
        int[] at = new int[2];
        refresh.getLocationInWindow(at);
        float x = at[0] + refresh.getWidth() / 2f;
        float y = at[1] + 20;
        // Events go to the decor view so they travel down the view hierarchy as real window
        // touches would, instead of being handed to the list directly.
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Fifteen moves of 20 px each carry the finger 300 px down before it lifts; all events
        // share one timestamp.
        for (int dy = 20; dy <= 300; dy += 20) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + 300, 0));
        return list(activity, refreshId);
    }

    /** Picks the day in the date picker the date row opens, and confirms it. */
    private static void pickDate(Activity share, Calendar day) {
        share.findViewById(R.id.date_layout).performClick();
        // Drained so the date picker has been shown before it is read as the latest dialog.
        AppRun.idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button hands the date to the screen, where the not-after-today
        // rule is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }

    private static boolean shown(View view, String text) {
        // A view that is not a ViewGroup always gives false, even if it is itself a matching
        // TextView.
        return view.isShown() && view instanceof android.view.ViewGroup && find((android.view.ViewGroup) view, text);
    }

    /**
     * Depth-first search over the children; a TextView matches only when its entire text equals
     * the given string.
     */
    private static boolean find(android.view.ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return true;
            }
            if (child instanceof android.view.ViewGroup && find((android.view.ViewGroup) child, text)) {
                return true;
            }
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is missing or does not belong to a TextView, which fails the test at
        // that point.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void assertRow(View row, String firm, String type, String whole, String tenths, String balance) {
        assertEquals(firm, text(row, R.id.main_shop_name));
        assertEquals(type, text(row, R.id.main_shop_title));
        assertEquals(whole, text(row, R.id.main_credit_discount));
        assertEquals(tenths, text(row, R.id.main_credit_discount_p));
        assertEquals(balance, text(row, R.id.main_credit_num));
    }

    private static void assertRecord(View row, String date, String title, String amount) {
        assertEquals(date, text(row, R.id.mount));
        assertEquals(title, text(row, R.id.name));
        assertEquals(amount, text(row, R.id.price_pay));
    }

    private long count(String endpoint) {
        // Counts every request since setUp whose path ends with the endpoint name, so it grows
        // across the whole test.
        return portal.requests.stream().filter(r -> r.path.endsWith(endpoint)).count();
    }

    /** The pay code the portal keeps with the card. */
    private String cardCode(String cardId) {
        for (com.google.gson.JsonElement e : portal.data.getAsJsonArray("cards")) {
            JsonObject card = e.getAsJsonObject();
            if (cardId.equals(card.get("id").getAsString()) && card.has("payCode")) {
                return card.get("payCode").getAsString();
            }
        }
        return "";
    }

    /** Reads the code drawn in the image view back with zxing's reader. */
    private static String decode(Activity activity, int imageId) throws Exception {
        // The image must hold a BitmapDrawable, or the cast fails.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(imageId)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The ARGB pixels feed a luminance source. HybridBinarizer turns it into black and white,
        // and MultiFormatReader tries every format, so both the QR code and the one-dimensional
        // barcode decode. If nothing is found, decode throws and the test fails.
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
