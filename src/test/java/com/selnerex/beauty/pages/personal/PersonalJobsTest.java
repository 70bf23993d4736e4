/*
 * Robolectric tests that drive the personal-page screens the way a user would, starting from the
 * launcher's Personal tab. They check the effects in the local portal server's JSON data, in the
 * stored login, and on screen. Each test starts from a reset portal and a fresh app. Pages are
 * reached by clicking views and following the activity each click starts. Every page opened this
 * way is recorded, so backTo can replay the destroy-then-resume sequence Android runs when pages
 * on top finish. Most waits poll through AppRun until the asynchronous server round trip lands.
 */
package com.selnerex.beauty.pages.personal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Instrumentation;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnerex.beauty.AppRun;
import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.login.AccountJobsTest;
import com.selnerex.beauty.pages.login.model.LoginUserInfo;
import com.selnerex.beauty.pages.login.util.FileUploader;
import com.selnerex.beauty.pages.login.util.SelectIconHelper;
import com.selnerex.beauty.pages.personal.activity.TwoDimenCodeActivity;
import com.selnerex.beauty.pages.personal.model.CityData;
import com.selnerex.beauty.pages.personal.model.ShareData;
import com.selnerex.beauty.pages.personal.request.RequestUpdate;
import com.selnerex.beauty.util.EBConstant;
import com.selnerex.beauty.util.EBPullToRefreshListView;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.LoginUtil;
import com.selnerex.beauty.util.NormalTools;
import com.selnerex.beauty.util.PassEditText;
import com.selnerex.beauty.util.PhoneEditText;
import com.selnerex.beauty.util.ServiceConfigManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/** The profile and personal-page jobs (P6, P7, P9-P13), from the launcher's Personal tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalJobsTest {

    /**
     * The in-process server the app talks to; tests read and change its data tree directly to set
     * up cases and check what was sent.
     */
    private PortalServer portal;
    /**
     * Every activity opened through personalTab, open or follow, in order. backTo scans it to
     * destroy the pages that have finished.
     */
    private final List<Activity> opened = new ArrayList<>();

    /**
     * Starts the server, then clears its data and the app state, so no test sees users, shares or
     * feedback left by an earlier one.
     */
    @Before
    public void setUp() {
        portal = PortalServer.start();
        portal.reset();
        AppRun.fresh();
    }

    /** The main screen from the launcher (guide seen), on the Personal tab. */
    private Activity personalTab() {
        // Also recorded in opened, so a later backTo(main) can find it.
        Activity main = AccountJobsTest.personalTab();
        opened.add(main);
        return main;
    }

    /** Clicks the view and opens the page it starts. */
    private Activity open(Activity from, int viewId) {
        // A click only queues the start; follow picks up the activity it asked for.
        from.findViewById(viewId).performClick();
        return follow(from);
    }

    /** Opens the page the activity started last. */
    private Activity follow(Activity from) {
        // Takes the latest activity started from the given one and records it for backTo.
        Activity next = AppRun.follow(from);
        opened.add(next);
        return next;
    }

    /** As Android does when the pages on top close: destroys them, then the page comes back. */
    private void backTo(Activity activity) {
        // Robolectric does not destroy finished activities by itself. Without this, pages that
        // finished would linger and keep reacting to replies.
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        for (Activity a : opened) {
            // The isDestroyed check keeps each activity from being destroyed twice when backTo
            // runs several times over the same list.
            if (a.isFinishing() && !a.isDestroyed()) {
                instrumentation.callActivityOnDestroy(a);
            }
        }
        // Pause before resume keeps the lifecycle in a legal order; the resume is what makes the
        // page reload its data, such as a new login or edited field.
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        // Runs whatever the resume posted to the main looper before the caller asserts.
        AppRun.idle();
    }

    /**
     * Reads a TextView's text as a plain String; the cast fails if the id is not a TextView.
     */
    private static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    private static String text(Dialog dialog, int viewId) {
        return ((TextView) dialog.findViewById(viewId)).getText().toString();
    }

    /**
     * Reads each adapter row as a CityData and collects its name, in adapter order. A row of
     * another type would throw a ClassCastException.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((CityData) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * Names the server holds under regions.<pid>, in order. These are what the picker must show
     * for a parent id, with "1" as the top level.
     */
    private List<String> regions(String pid) {
        List<String> names = new ArrayList<>();
        portal.data.getAsJsonObject("regions").getAsJsonArray(pid)
                .forEach(e -> names.add(e.getAsJsonObject().get("name").getAsString()));
        return names;
    }

    /** Registers the phone through the app's register page, reached from the Personal tab's header. */
    private void register(Activity main, String phone, String password) {
        // An unregistered user's header opens the login page, and the register page is reached
        // from there.
        Activity login = open(main, R.id.user_header_layout);
        Activity register = open(login, R.id.text_register);
        ((PhoneEditText) register.findViewById(R.id.phone_edit)).getPhoneEdit().setText(phone);
        register.findViewById(R.id.code_button).performClick();
        // The portal records each code it sends. Polling here waits for the app's code request to
        // reach the server before the code is typed.
        AppRun.waitFor(() -> portal.smsCode(phone) != null);
        ((EditText) register.findViewById(R.id.code_edit)).setText(portal.smsCode(phone));
        ((PassEditText) register.findViewById(R.id.register_pass_edit)).getPassEdit().setText(password);
        register.findViewById(R.id.btn_register).performClick();
        // The register page finishing marks success. backTo then destroys the register and login
        // pages and resumes main with the new account.
        AppRun.waitFor(register::isFinishing);
        backTo(main);
    }

    /** Opens the row's editor, types the value into the field and saves. */
    private void edit(Activity info, int rowId, int fieldId, String value) {
        Activity editor = open(info, rowId);
        // Some editors wrap their input in a PhoneEditText, so the real EditText has to be pulled
        // out of it before typing.
        View field = editor.findViewById(fieldId);
        EditText edit = field instanceof PhoneEditText ? ((PhoneEditText) field).getPhoneEdit() : (EditText) field;
        edit.setText(value);
        // The title bar's right button saves. The editor only finishes once the server has
        // accepted the change, so waiting for it also waits for the save.
        editor.findViewById(R.id.right).performClick();
        AppRun.waitFor(editor::isFinishing);
        backTo(info);
    }

    @Test
    public void profileEditsAreSavedShownAndAnsweredAtTheNextLogin() {
        Activity main = personalTab();
        // Starts from a newly registered account, so every profile field begins empty and each
        // shown value must come from these edits.
        register(main, "13900000021", "pass1234");
        Activity info = open(main, R.id.user_header_layout);

        edit(info, R.id.rl_nickname, R.id.et_nick, "小李");
        edit(info, R.id.rl_username, R.id.et_name, "李四");
        edit(info, R.id.rl_qq, R.id.et_qq, "87654321");
        // Gender has no text field: choose the female switch, then save the same way as the other
        // editors.
        Activity sex = open(info, R.id.rl_gender);
        sex.findViewById(R.id.rl_switch_female).performClick();
        sex.findViewById(R.id.right).performClick();
        AppRun.waitFor(sex::isFinishing);
        backTo(info);

        info.findViewById(R.id.rl_birth).performClick();
        AppRun.idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 shows as 5, and the label has no zero
        // padding (day 20 of month index 4 shows as "…-5-20").
        picker.updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> "1990-5-20".equals(text(info, R.id.tv_birth)));

        // Address: province, city and area, each list from dim/region/ for the level above.
        Activity place = open(info, R.id.rl_addr);
        // The province list fills asynchronously from the server, so the adapter is null until the
        // first reply arrives.
        ListView provinces = (ListView) place.findViewById(R.id.lv_update_place);
        AppRun.waitFor(() -> provinces.getAdapter() != null);
        assertEquals(regions("1"), names(provinces));
        // Choosing the second row at each level. The later assertions rely on those rows in the
        // server data having ids 440000, then 440300, then 440305.
        shadowOf(provinces).performItemClick(1);
        ListActivity cities = (ListActivity) follow(place);
        AppRun.waitFor(() -> cities.getListAdapter() != null);
        shadowOf(cities.getListView()).performItemClick(1);
        ListActivity areas = (ListActivity) follow(cities);
        AppRun.waitFor(() -> areas.getListAdapter() != null);
        // Each level's reply reaches the pickers behind too: they keep their own lists.
        assertEquals(regions("440300"), names(areas.getListView()));
        assertEquals(regions("440000"), names(cities.getListView()));
        assertEquals(regions("1"), names(provinces));
        shadowOf(areas.getListView()).performItemClick(1);
        // Picking an area closes all three pickers at once, and backTo then destroys them
        // together.
        AppRun.waitFor(() -> areas.isFinishing() && cities.isFinishing() && place.isFinishing());
        backTo(info);

        // The expected texts pair by index with views: nickname, name, QQ, gender, birth date, and
        // the address as province - city - area.
        String[] shown = {"小李", "李四", "87654321", "女", "1990-5-20", "广东省 - 深圳市 - 南山区"};
        int[] views = {R.id.tv_nickname, R.id.tv_username, R.id.tv_qq, R.id.tv_gender, R.id.tv_birth, R.id.tv_addr};
        for (int i = 0; i < views.length; i++) {
            assertEquals(shown[i], text(info, views[i]));
        }
        // The server stores the address as the three region ids, not the names the screen shows.
        JsonObject stored = portal.user("telno", "13900000021");
        assertEquals("440000", stored.get("province").getAsString());
        assertEquals("440300", stored.get("city").getAsString());
        assertEquals("440305", stored.get("area").getAsString());

        // Log out, log in again: the server answers the saved values, and the profile shows them.
        info.findViewById(R.id.btn_logout).performClick();
        // Logout clears the in-memory user at once, with no server round trip to wait for.
        AppRun.idle();
        assertNull(LoginDataHelper.getInstance().getUserInfo());
        // Logging in again and reopening the profile proves the values came back from the server's
        // login reply, not from the old page's state.
        AppRun.login("13900000021", "pass1234");
        backTo(main);
        Activity again = open(main, R.id.user_header_layout);
        for (int i = 0; i < views.length; i++) {
            assertEquals(shown[i], text(again, views[i]));
        }
    }

    @Test
    public void birthdayTheServerRefusesIsToldAndNotKept() {
        // Logs in an account that already exists in the server data, so no registration step is
        // needed.
        AppRun.login("13800000001", "abc12345");
        Activity main = personalTab();
        Activity info = open(main, R.id.user_header_layout);
        // Keeps the label's text from before the change, to show that the refused date never
        // reaches the screen.
        String shown = text(info, R.id.tv_birth);
        // The account is gone from the server by the time the birthday is sent.
        portal.data.getAsJsonArray("users").remove(0);
        info.findViewById(R.id.rl_birth).performClick();
        AppRun.idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The refused birth date is written neither to the stored user info nor to the label.
        assertNull(LoginDataHelper.getInstance().getUserInfo().birth);
        assertEquals(shown, text(info, R.id.tv_birth));
    }

    /** Plays the media store: the uri serves a 300x200 picture of one colour, as a PNG. */
    private static Uri picture(Uri uri, int color) throws IOException {
        // Solid colour with no alpha, so every pixel is the same and the centre pixel alone
        // identifies the picture.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // From now on, every open of this uri through the app's ContentResolver gets a fresh
        // stream of the same PNG bytes, so the uri can be read more than once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** The colour in the middle of the picture the view shows, to within a JPEG's error. */
    private static int centre(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int c = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Each channel is rounded down to a multiple of 17, so small encoding noise snaps back to
        // the pure colour. For example (250, 6, 3) becomes (15·17, 0, 0) = (255, 0, 0), which is
        // Color.RED. A channel that drifts across a 16-wide bucket, such as 255 down to 239, would
        // not match.
        return Color.rgb(Color.red(c) / 16 * 17, Color.green(c) / 16 * 17, Color.blue(c) / 16 * 17);
    }

    @Test
    public void avatarTakenOrPickedIsCroppedUploadedKeptAndShown() throws Exception {
        AppRun.login("13800000001", "abc12345");
        Activity main = personalTab();
        Activity info = open(main, R.id.user_header_layout);

        // Take a photo: the camera gets a content Uri to write to (a file:// Uri may not leave the
        // app), and its picture goes to the crop page.
        info.findViewById(R.id.rl_avatar).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.dialog_camera_photograph).performClick();
        // The camera is started for a result; the test reads the output uri it was given, the way
        // a real camera app would.
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        // Puts a blue picture where the camera would have written it.
        picture(photo, Color.BLUE);
        // Delivers the camera's success result; the app then starts the crop page, with the photo
        // as its data.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Activity crop = follow(info);
        assertEquals(photo, crop.getIntent().getData());
        assertEquals(Color.BLUE, centre((ImageView) crop.findViewById(R.id.crop_image_view)));
        // Cancelling the crop uploads nothing. Only the gallery pass below reaches the server.
        crop.findViewById(R.id.btn_cancel).performClick();
        backTo(info);

        // Pick one from the gallery: cropped, uploaded, saved to the profile, kept and shown.
        info.findViewById(R.id.rl_avatar).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.dialog_camera_select_from_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Red, unlike the camera's blue, so the shown avatar proves it came from this pick and not
        // the cancelled photo.
        Uri picked = picture(Uri.parse("content://media/external/images/media/7"), Color.RED);
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        crop = follow(info);
        crop.findViewById(R.id.btn_save).performClick();
        // The portal adds an avatar field to the user only once the upload and the profile update
        // have both arrived.
        AppRun.waitFor(() -> portal.user("userid", "10001").has("avatar"));
        String url = portal.user("userid", "10001").get("avatar").getAsString();
        // The stand-in serves what was uploaded: the cropped picture.
        try (InputStream in = new URL(url).openStream()) {
            // The bytes at the stored URL must equal the cropped file at
            // SelectIconHelper.iconPath, not the uncropped pick.
            assertArrayEquals(Files.readAllBytes(new File(SelectIconHelper.iconPath).toPath()), in.readAllBytes());
        }
        // The in-memory user gets the URL after the server's reply, so this waits rather than
        // asserting straight away.
        AppRun.waitFor(() -> url.equals(LoginDataHelper.getInstance().getUserInfo().avatar));
        // Kept in the stored user, not only in memory.
        assertEquals(url, LoginUserInfo.getFromJson(
                ServiceConfigManager.getInstance(RuntimeEnvironment.getApplication()).getUserInfo()).avatar);
        // The profile page and, after returning, the Personal tab's icon both load the picture
        // from the URL; the centre colour shows red once it has loaded.
        AppRun.waitFor(() -> centre((ImageView) info.findViewById(R.id.iv_avatar)) == Color.RED);
        backTo(main);
        AppRun.waitFor(() -> centre((ImageView) main.findViewById(R.id.user_login_icon)) == Color.RED);
    }

    @Test
    public void uploadReplyReachesTheListenerAsUtf8() throws Exception {
        // An empty picture is refused with a message in Chinese.
        File empty = File.createTempFile("avatar", ".jpg");
        // A one-slot array lets the listener, running on another thread, hand the reply back to
        // the test.
        String[] reply = new String[1];
        FileUploader.upload("http://" + PortalServer.PORTAL + "/upload/headPhoto/", new HashMap<String, String>(),
                Collections.singletonMap(empty.getName(), empty), new FileUploader.FileUploadListener() {
                    public void onError(Exception e) {
                    }

                    public void onProgress(int percent) {
                    }

                    public void onComplete() {
                    }

                    // Only the response is recorded; error, progress and completion are ignored
                    // here.
                    public void onResponse(int respCode, String respContent) {
                        reply[0] = respContent;
                    }
                });
        AppRun.waitFor(() -> reply[0] != null);
        // The reply is parsed as JSON and its msg must match the Chinese text exactly. This checks
        // that the body was decoded as UTF-8.
        assertEquals("没有收到图片", portal.gson.fromJson(reply[0], JsonObject.class).get("msg").getAsString());
    }

    /** A share of one of the user's cards, with one received or waiting amount per mobile. */
    private static JsonObject share(String cardId, String firm, String discount, String... receivers) {
        // Fields of the share's header: the card, its owner, firm, type, discount and balance.
        JsonObject share = new JsonObject();
        share.addProperty("id", cardId);
        share.addProperty("userId", "10001");
        share.addProperty("firm", firm);
        share.addProperty("typeName", "储值卡");
        share.addProperty("discount", discount);
        share.addProperty("balance", "120.50");
        share.addProperty("mobile", "13800000001");
        JsonArray items = new JsonArray();
        for (String receiver : receivers) {
            JsonObject item = new JsonObject();
            item.addProperty("cardId", cardId);
            item.addProperty("money", "20.00");
            item.addProperty("geterMobile", receiver);
            // An empty receiver mobile marks an amount still waiting, with geted "0"; any other
            // receiver counts as received, "1".
            item.addProperty("geted", receiver.isEmpty() ? "0" : "1");
            item.addProperty("ctime", "2015-05-01 12:00:00");
            item.addProperty("expTime", "2015-06-01 23:59:59");
            items.add(item);
        }
        share.add("shareList", items);
        return share;
    }

    @Test
    public void mySharesShowEachShareWithItsOwnRowsAndOpenTheirDetail() {
        AppRun.login("13800000001", "abc12345");
        // Two shares of the user's cards, first in what the card area keeps.
        if (!portal.data.has("shares")) {
            portal.data.add("shares", new JsonArray());
        }
        // asList is a view backed by the JsonArray, so inserting into it changes the portal's
        // data. Both inserts go to index 0, so 6001 ends first and 6002 second.
        List<JsonElement> shares = portal.data.getAsJsonArray("shares").asList();
        shares.add(0, share("6002", "静心SPA", "0.9", "13900000005"));
        shares.add(0, share("6001", "悦享咖啡", "0.53", "13900000003", ""));
        Activity main = personalTab();
        Activity page = open(main, R.id.user_share_title);
        ListView list = ((EBPullToRefreshListView) page.findViewById(R.id.share_list)).getRefreshableView();
        // Moves the main looper's clock forward one second so work the list posted with a delay
        // runs before the rows are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Waits until the list has laid out at least the two inserted shares as child views.
        AppRun.waitFor(() -> list.getChildCount() >= 2);

        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            // Child i should show shares.get(i), which relies on the list's first visible child
            // being the first share.
            JsonObject share = shares.get(i).getAsJsonObject();
            // getText returns a CharSequence; assertEquals compares with the String by equals,
            // which holds for a plain String set on the view.
            assertEquals(share.get("firm").getAsString(), ((TextView) row.findViewById(R.id.text_share_firm)).getText());
            // Each row lists its own share's items, not the last bound row's.
            ListAdapter items = ((ListView) row.findViewById(R.id.listView_list)).getAdapter();
            JsonArray shareList = share.getAsJsonArray("shareList");
            // The inner adapter must hold exactly this share's items: one for 6002 and two for
            // 6001, the second of them still waiting.
            assertEquals(shareList.size(), items.getCount());
            for (int j = 0; j < shareList.size(); j++) {
                assertEquals(shareList.get(j).getAsJsonObject().get("geterMobile").getAsString(),
                        ((ShareData.ItemData) items.getItem(j)).geterMobile);
            }
        }
        // The discount 0.53 is 5.3折, split into its whole and tenth.
        View first = list.getChildAt(0);
        assertEquals("5", ((TextView) first.findViewById(R.id.text_discount)).getText());
        assertEquals("3折", ((TextView) first.findViewById(R.id.text_discount_suffix)).getText());
        assertEquals("折", ((TextView) list.getChildAt(1).findViewById(R.id.text_discount_suffix)).getText());

        // The row's clickable layout opens the share's detail page.
        first.findViewById(R.id.layout_click).performClick();
        Activity detail = follow(page);
        assertEquals("悦享咖啡", text(detail, R.id.tv_card_title));
        assertEquals("5", text(detail, R.id.tv_card_row_left_label));
        assertEquals("3折", text(detail, R.id.tv_card_row_right_label));
        // The detail list holds both of 6001's amounts, the waiting one included.
        assertEquals(2, ((ListView) detail.findViewById(R.id.pull_refresh_list)).getAdapter().getCount());
    }

    @Test
    public void feedbackSendsContentAndContactAsWhatTheyAreAndNeedsAContact() {
        AppRun.login("13800000001", "abc12345");
        Activity page = open(personalTab(), R.id.user_option_layout);
        ((EditText) page.findViewById(R.id.et_user_feedback)).setText("商家页面的地址有时打不开");
        page.findViewById(R.id.btn_user_feedback).performClick();
        AppRun.idle();
        // With no contact, the page shows the content error toast and sends nothing, so the server
        // has no feedback array.
        assertEquals(page.getString(R.string.error_log_content), ShadowToast.getTextOfLatestToast());
        assertFalse(portal.data.has("feedback"));

        ((EditText) page.findViewById(R.id.et_user_contact)).setText("13900000006");
        page.findViewById(R.id.btn_user_feedback).performClick();
        // With a contact the page sends and then finishes; finishing marks that the server
        // accepted it.
        AppRun.waitFor(page::isFinishing);
        JsonObject sent = portal.data.getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("商家页面的地址有时打不开", sent.get("content").getAsString());
        assertEquals("13900000006", sent.get("contact").getAsString());
        // The logged-in user's id is sent with the feedback.
        assertEquals("10001", sent.get("userId").getAsString());
        assertEquals(page.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
    }

    /** The update dialog the activity shows, or null. */
    private static DialogFragment updateDialog(Activity activity) {
        // The fragment may stay registered after its dialog has closed, so being found is not
        // enough.
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag("UpdateDialog");
        // Returns the fragment only while its dialog is both created and showing; otherwise null.
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    @Test
    public void checkForUpdatesOnTheUpdatePage() {
        // The server's version entry, whose desc the dialog must show.
        JsonObject version = portal.data.getAsJsonObject("version");
        Activity main = personalTab();
        // The VERSION_UPDATE page shows the version it runs and checks as the Personal tab does
        // (MainJobsTest): a newer version on the server, the version dialog.
        LoginUtil.startUserActivity(main, EBConstant.UserFlag.VERSION_UPDATE.toString());
        Activity page = follow(main);
        // The page shows the running version, 1.0, after the about_version label.
        assertEquals(page.getString(R.string.about_version) + " 1.0", text(page, R.id.current_version));
        // The check runs against the server after the page opens, so the dialog appears later.
        AppRun.waitFor(() -> updateDialog(page) != null);
        assertEquals(version.get("desc").getAsString(), text(updateDialog(page).getDialog(), R.id.desc));
    }

    @Test
    public void aboutUsShowsTheVersionAndTheProtocolAndHelpShowTheirText() {
        Activity main = personalTab();
        // Protocol is opened from the About page and help from the Personal tab. Each checks its
        // title and its text from resources.
        Activity about = open(main, R.id.user_about_layout);
        assertEquals(about.getString(R.string.about_version) + " 1.0", text(about, R.id.client_version));
        Activity protocol = open(about, R.id.user_protocol);
        assertEquals(protocol.getString(R.string.user_protocol_title), text(protocol, R.id.top_text));
        assertEquals(protocol.getString(R.string.user_protocol_content), text(protocol, R.id.protocol_view));
        Activity help = open(main, R.id.user_help_layout);
        assertEquals(help.getString(R.string.use_help_title), text(help, R.id.top_text));
        assertEquals(help.getString(R.string.use_help_content), text(help, R.id.help_contents));
    }

    /** The text of the QR code in the picture. */
    private static String qrText(Bitmap bitmap) throws Exception {
        // One ARGB int per pixel, row by row, with the stride equal to the width, in the layout
        // RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns luminance into black and white before QRCodeReader decodes. decode
        // throws if no code is found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static String qrText(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            // Decodes the image file into a Bitmap, then reads its code.
            return qrText(BitmapFactory.decodeStream(in));
        }
    }

    @Test
    public void qrCodesEncodeTheirTextAndTheShareCodeIsSaved() throws Exception {
        Activity main = personalTab();
        // The Personal tab's prepared share QR holds the app's link for this channel.
        String link = main.getString(R.string.share_two_code_content, "local");
        // Opening the Personal tab already wrote this QR image into the app's save directory.
        assertEquals(link, qrText(new File(NormalTools.getSaveDir(main), "share_two_local.jpg")));

        // The SHARE_US page shows it and saves it.
        LoginUtil.startUserActivity(main, EBConstant.UserFlag.SHARE_US.toString());
        Activity share = follow(main);
        assertEquals(link, qrText(((BitmapDrawable) ((ImageView) share.findViewById(R.id.two_code_img)).getDrawable()).getBitmap()));
        share.findViewById(R.id.btn_save_code).performClick();
        // The save goes to a share folder on external storage when an SD card is available,
        // otherwise to the app's storage path. The expected toast is save_success followed by that
        // directory.
        String saved = NormalTools.isSdcardAvailable()
                ? new File(Environment.getExternalStorageDirectory(), "wifi510/share").getAbsolutePath()
                : NormalTools.getStoragePath(share);
        AppRun.waitFor(() -> (share.getString(R.string.save_success) + saved).equals(ShadowToast.getTextOfLatestToast()));
        // The saved copy must decode to the same link as the one on screen.
        assertEquals(link, qrText(new File(saved, "share_two_local.jpg")));

        // TwoDimenCodeActivity shows the QR of the text it is given.
        Intent intent = new Intent(main, TwoDimenCodeActivity.class).putExtra("com.selnerex.KEY_USER_TWO_CODE", "会员 13800000001");
        Activity code = AppRun.start(intent);
        assertEquals("会员 13800000001", text(code, R.id.tv_qr_content));
        assertEquals("会员 13800000001", qrText(((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_qr_base)).getDrawable()).getBitmap()));
        // Given another text while it runs, it shows that one.
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(code,
                new Intent(intent).putExtra("com.selnerex.KEY_USER_TWO_CODE", "会员 13800000002"));
        // Both the label and the QR must switch to the new text, not keep the first.
        assertEquals("会员 13800000002", text(code, R.id.tv_qr_content));
        assertEquals("会员 13800000002", qrText(((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_qr_base)).getDrawable()).getBitmap()));
    }

    @Test
    public void requestUpdateSendsEachFlagUnderItsProfileField() throws Exception {
        // Each update flag mapped to the form field it must be sent under.
        Map<EBConstant.UpdateFlag, String> fields = new EnumMap<>(EBConstant.UpdateFlag.class);
        fields.put(EBConstant.UpdateFlag.USER_NICK, "nickname");
        fields.put(EBConstant.UpdateFlag.USER_NAME, "username");
        fields.put(EBConstant.UpdateFlag.USER_HEAD, "avatar");
        fields.put(EBConstant.UpdateFlag.USER_SEX, "gender");
        fields.put(EBConstant.UpdateFlag.USER_BIRTH, "birth");
        fields.put(EBConstant.UpdateFlag.USER_PLACE, "addr");
        fields.put(EBConstant.UpdateFlag.USER_QQ, "qq");
        fields.put(EBConstant.UpdateFlag.USER_PHONE, "telno");
        // Fails when a flag has no mapped field, so every flag is always checked.
        assertEquals(EBConstant.UpdateFlag.values().length, fields.size());
        for (Map.Entry<EBConstant.UpdateFlag, String> field : fields.entrySet()) {
            Map<String, String> body = new HashMap<>();
            for (String pair : new RequestUpdate("http://" + PortalServer.PORTAL + "/client/user/update/", "10002",
                    field.getKey().toString(), "新值").getBody().split("&")) {
                // The split limit of 2 keeps any '=' inside a value. Both key and value are
                // URL-decoded as UTF-8, so the Chinese value compares as text.
                String[] kv = pair.split("=", 2);
                body.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            // The flag's name is the failure message, so a failure shows which flag went to the
            // wrong field.
            assertEquals(field.getKey().toString(), "新值", body.get(field.getValue()));
            assertEquals("10002", body.get("userId"));
        }
    }
}
