/*
 * Runs the account jobs from the Personal tab: the header and its rows, login, registration,
 * password reset and logout. It also tests directly the phone and password rules and the mapping
 * from response codes to messages. UserActivity stacks its pages as fragments in one container.
 * open turns a start aimed at the same activity into a new intent, page returns the top fragment's
 * view, and type finds the EditText inside the wrapper widgets. SMS codes come from
 * portal.smsCode, and stored passwords are read back through portal.user.
 */
package com.selnerex.beauty.pages.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.selnerex.beauty.AppRun;
import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.personal.sharewifi.activity.ShareWifiActivity;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.LoginUtil;
import com.selnerex.beauty.util.PassEditText;
import com.selnerex.beauty.util.PhoneEditText;
import com.selnerex.beauty.util.ServiceConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/** Account jobs (JOBS.md P1 header and rows, P2, P3, P4, P8) from the Personal tab, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Set in setUp and read by the tests for request counts, SMS codes and stored user records.
     */
    private PortalServer portal;

    @Before
    public void setUp() {
        portal = PortalServer.start();
        portal.reset();
        AppRun.fresh();
    }

    /** The main tabs from the launcher (guide seen), on the Personal tab. */
    public static Activity personalTab() {
        // Marked here instead of in setUp, so callers of this public helper also get the main tabs
        // instead of the guide.
        ServiceConfigManager.getInstance(RuntimeEnvironment.getApplication()).setGuideShown(true);
        Activity main = AppRun.launch();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        AppRun.idle();
        return main;
    }

    /**
     * Opens what the activity started last. UserActivity is singleTop: a page it opens on itself
     * comes to it as a new intent.
     */
    static Activity open(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // When the started intent names the same class and the activity is still open, it is
        // delivered as a new intent and the same activity is returned; the register link from the
        // login page is checked to return user itself. Otherwise a new activity is started, or
        // null is returned if nothing was started.
        if (next != null && !from.isFinishing() && next.getComponent().getClassName().equals(from.getClass().getName())) {
            ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(from, next);
            AppRun.idle();
            return from;
        }
        return next == null ? null : AppRun.start(next);
    }

    /** The page on top in a UserActivity (its pages stack in one container and share view ids). */
    static android.view.View page(Activity user) {
        // Throws if the container holds no fragment.
        return ((FragmentActivity) user).getSupportFragmentManager().findFragmentById(R.id.containerView).getView();
    }

    /** The activity comes back to the front, as Android pauses it under another one and resumes it after. */
    static void resume(Activity activity) {
        // Pausing and then resuming runs the activity's resume path again, as on returning from an
        // activity opened over it.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
        AppRun.idle();
    }

    static void waitForToast(final String text) {
        AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity user, int id, String text) {
        android.view.View view = page(user).findViewById(id);
        // PhoneEditText and PassEditText wrap an EditText; any other id is taken to be a plain
        // EditText.
        EditText edit = view instanceof PhoneEditText ? ((PhoneEditText) view).getPhoneEdit()
                : view instanceof PassEditText ? ((PassEditText) view).getPassEdit() : (EditText) view;
        edit.setText(text);
    }

    private static Activity loginPage(Activity main) {
        // While logged out, the header name opens the login page.
        main.findViewById(R.id.user_login_name).performClick();
        return open(main);
    }

    @Test
    public void loginWithWrongThenRightPasswordThenLogout() {
        Activity main = personalTab();
        TextView name = (TextView) main.findViewById(R.id.user_login_name);
        assertEquals(main.getString(R.string.tip_nologin), name.getText().toString());
        assertEquals("v1.0", ((TextView) main.findViewById(R.id.user_version)).getText().toString());
        // The rows open their pages; the message centre and my shares ask for a login first.
        int[] rows = {R.id.user_new_layout, R.id.user_share_title, R.id.user_option_layout, R.id.user_help_layout,
                R.id.user_about_layout};
        // This array is paired by index with the rows above. The message centre and my shares both
        // lead to USER_LOGIN because no user is logged in yet.
        String[] pages = {"USER_LOGIN", "USER_LOGIN", "USER_OPTION", "USE_HELP", "ABOUT_US"};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // getNextStartedActivity consumes the intent, so each pass reads only the start its
            // own click caused.
            assertEquals(pages[i], shadowOf(main).getNextStartedActivity().getStringExtra("user_action"));
        }
        main.findViewById(R.id.user_wifi_layout).performClick();
        assertEquals(ShareWifiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Activity user = loginPage(main);
        // The first failing phone or password rule shows its message and nothing is sent.
        int sent = portal.requests.size();
        // Ten digits fails the phone rule, which phoneAndPasswordRules shows needs eleven.
        type(user, R.id.phone_edit, "1380000000");
        type(user, R.id.pass_edit, "abc12345");
        page(user).findViewById(R.id.button_login).performClick();
        assertEquals(main.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        type(user, R.id.phone_edit, "13800000001");
        // Five characters is below the six-character minimum that "abc123" meets.
        type(user, R.id.pass_edit, "abc12");
        page(user).findViewById(R.id.button_login).performClick();
        // Drained before the toast is read, so the message posted for the password failure has
        // been shown.
        AppRun.idle();
        assertEquals(main.getString(R.string.toast_password_is_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, portal.requests.size());

        // A well-formed phone that is not registered reaches the server, which answers with its
        // own message.
        type(user, R.id.phone_edit, "13800000009");
        type(user, R.id.pass_edit, "abc12345");
        page(user).findViewById(R.id.button_login).performClick();
        waitForToast("该手机号未注册");
        type(user, R.id.phone_edit, "13800000001");
        type(user, R.id.pass_edit, "wrong123");
        page(user).findViewById(R.id.button_login).performClick();
        waitForToast("密码错误");
        type(user, R.id.pass_edit, "abc12345");
        page(user).findViewById(R.id.button_login).performClick();
        AppRun.waitFor(user::isFinishing);
        // Logging in finishes the login activity and stores user 10001, and the main screen's
        // header name changes with it.
        assertEquals("10001", LoginDataHelper.getInstance().getUserInfo().userid);
        assertEquals("王小明", name.getText().toString());
        // Brings the main activity back to the front before its header is clicked again.
        resume(main);

        // P8: the header now opens the profile, whose log-out clears the user and the header.
        name.performClick();
        Activity profile = AppRun.follow(main);
        page(profile).findViewById(R.id.btn_logout).performClick();
        AppRun.idle();
        assertNull(LoginDataHelper.getInstance().getUserInfo());
        // Logout clears the user both in LoginDataHelper and in ServiceConfigManager's stored
        // copy.
        assertNull(ServiceConfigManager.getInstance(main).getUserInfo());
        assertEquals(main.getString(R.string.tip_nologin), name.getText().toString());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void registerWithWrongThenRightCode() {
        Activity main = personalTab();
        Activity user = loginPage(main);
        page(user).findViewById(R.id.text_register).performClick();
        assertTrue(open(user) == user);
        // The user-protocol link opens its page; back comes to the register page again.
        page(user).findViewById(R.id.text_protocol).performClick();
        open(user);
        // The protocol page sits on top in the same container.
        assertTrue(((FragmentActivity) user).getSupportFragmentManager().findFragmentById(R.id.containerView)
                instanceof com.selnerex.beauty.pages.personal.fragment.UserProtocolFragment);
        // Back pops the protocol fragment, leaving the register page on top again.
        user.onBackPressed();
        AppRun.idle();
        // A phone already registered gets no code (type r), and the code button comes back.
        type(user, R.id.phone_edit, "13800000001");
        TextView codeButton = (TextView) page(user).findViewById(R.id.code_button);
        codeButton.performClick();
        waitForToast("该手机号已注册");
        // After the refusal the code button is enabled again for another try.
        assertTrue(codeButton.isEnabled());

        type(user, R.id.phone_edit, "13900000002");
        codeButton.performClick();
        // The button is disabled as soon as a code is requested.
        assertFalse(codeButton.isEnabled());
        AppRun.waitFor(() -> portal.smsCode("13900000002") != null);
        String code = portal.smsCode("13900000002");
        // Whichever of "000000" and "000001" differs from the issued code is typed, so the first
        // attempt is sure to fail.
        type(user, R.id.code_edit, code.equals("000000") ? "000001" : "000000");
        type(user, R.id.register_pass_edit, "pass6789");
        page(user).findViewById(R.id.btn_register).performClick();
        waitForToast("验证码错误");
        type(user, R.id.code_edit, code);
        page(user).findViewById(R.id.btn_register).performClick();
        AppRun.waitFor(user::isFinishing);
        assertEquals("13900000002", LoginDataHelper.getInstance().getUserInfo().telno);
        assertEquals("13900000002", ((TextView) main.findViewById(R.id.user_login_name)).getText().toString());
        // The server's user record keeps the password exactly as typed.
        assertEquals("pass6789", portal.user("telno", "13900000002").get("pwd").getAsString());
    }

    @Test
    public void resetForgottenPasswordThenLoggedIn() {
        Activity main = personalTab();
        Activity user = loginPage(main);
        page(user).findViewById(R.id.text_forget_pass).performClick();
        open(user);
        // On the reset page the code button has the id left_text.
        TextView codeButton = (TextView) page(user).findViewById(R.id.left_text);
        // An unknown phone gets no code (type f).
        type(user, R.id.submitTel, "13900000003");
        codeButton.performClick();
        waitForToast("该手机号未注册");
        assertTrue(codeButton.isEnabled());

        type(user, R.id.submitTel, "13800000001");
        codeButton.performClick();
        AppRun.waitFor(() -> portal.smsCode("13800000001") != null);
        String code = portal.smsCode("13800000001");
        type(user, R.id.et_identify_code, code.equals("000000") ? "000001" : "000000");
        type(user, R.id.et_submitPassword, "newpass1");
        page(user).findViewById(R.id.btn_submit_resetPwd).performClick();
        waitForToast("验证码错误");
        type(user, R.id.et_identify_code, code);
        page(user).findViewById(R.id.btn_submit_resetPwd).performClick();
        AppRun.waitFor(user::isFinishing);
        assertEquals("newpass1", portal.user("telno", "13800000001").get("pwd").getAsString());
        // A successful reset also logs in user 10001, the owner of that phone.
        assertEquals("10001", LoginDataHelper.getInstance().getUserInfo().userid);
    }

    @Test
    public void phoneAndPasswordRules() {
        // Phone rule: exactly 11 digits. A number starting 13 or 18 passes and one starting 14
        // fails; 10 or 12 digits fail.
        assertTrue(LoginUtil.isValidPhone("13800000001"));
        assertTrue(LoginUtil.isValidPhone("18912345678"));
        assertFalse(LoginUtil.isValidPhone("14800000001"));
        assertFalse(LoginUtil.isValidPhone("1380000000"));
        assertFalse(LoginUtil.isValidPhone("138000000012"));
        // Password length is accepted from 6 to 18 characters: the 18-character string passes and
        // the 19-character one fails, as does an empty one.
        assertTrue(LoginUtil.isValidPassword("abc123"));
        assertTrue(LoginUtil.isValidPassword("abcdefghi123456789"));
        assertFalse(LoginUtil.isValidPassword("abcdefghi1234567890"));
        assertFalse(LoginUtil.isValidPassword(""));
    }

    @Test
    public void errorMessageByCodeRange() {
        LoginDataHelper helper = LoginDataHelper.getInstance();
        String serverFail = RuntimeEnvironment.getApplication().getString(R.string.toast_connet_server_fail);
        // Codes 401 and 499 return the server's message as given, while 500 and 799 return null.
        assertEquals("密码错误", helper.getRespErrorMessage(401, "密码错误"));
        assertEquals("该手机号已注册", helper.getRespErrorMessage(499, "该手机号已注册"));
        assertNull(helper.getRespErrorMessage(500, "服务器错误"));
        assertNull(helper.getRespErrorMessage(799, "签名错误"));
        // -1, 42 and 1000 all give the generic server-failure string, whatever message came with
        // them.
        assertEquals(serverFail, helper.getRespErrorMessage(-1, null));
        assertEquals(serverFail, helper.getRespErrorMessage(42, "x"));
        assertEquals(serverFail, helper.getRespErrorMessage(1000, "x"));
    }
}
