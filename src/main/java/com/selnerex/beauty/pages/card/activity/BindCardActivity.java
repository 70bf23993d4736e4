/*
 * Screen that checks a phone number, asks the server for an SMS code for it, and then submits the
 * phone and code to bind cards. Both requests go through HttpProcessManager, and their results
 * come back as EventBus events on the main thread, so the activity is subscribed from onCreate to
 * onDestroy. A failed code request resets the countdown and shows an error picked from the
 * response. A bind reply only closes the loading dialog and, on code 0, finishes the screen.
 */
package com.selnerex.beauty.pages.card.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.card.event.BindCardEvent;
import com.selnerex.beauty.pages.login.event.BindCodeEvent;
import com.selnerex.beauty.util.BaseActivity;
import com.selnerex.beauty.util.CustomToast;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.LoginUtil;
import com.selnerex.beauty.util.PhoneEditText;
import com.selnerex.beauty.util.TimerTextViewUtil;

import de.greenrobot.event.EventBus;

/**
 * Binds the member cards of a phone number to the user: the phone gets an SMS code, and the phone
 * and code are sent together. CardMainFragment toasts the outcome of the bind; on success this
 * screen closes.
 */
public class BindCardActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout backLayout;
    private TextView titleView;
    private PhoneEditText phoneEdit;
    private EditText codeEdit;
    private TimerTextViewUtil codeTimer;
    private Button bindButton;

    public static void start(Activity activity) {
        Intent starter = new Intent(activity, BindCardActivity.class);
        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_card);
        // Registered before the views exist; both onEventMainThread handlers depend on this
        // subscription to receive BindCodeEvent and BindCardEvent.
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        backLayout = (FrameLayout) findViewById(R.id.layout_back);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.text_title);
        titleView.setText(getString(R.string.bind_card));

        phoneEdit = (PhoneEditText) findViewById(R.id.phone_edit);
        codeEdit = (EditText) findViewById(R.id.code_edit);

        // The code button counts down inside the timer view, as on the register page.
        codeTimer = (TimerTextViewUtil) findViewById(R.id.code_timer);
        codeTimer.setTimerKey(BindCardActivity.class.getSimpleName());
        // The clickable code button sits inside the timer view, so it is looked up through
        // codeTimer and routed to the same onClick as the other buttons.
        TextView codeButton = (TextView) codeTimer.findViewById(R.id.code_button);
        codeButton.setOnClickListener(this);

        bindButton = (Button) findViewById(R.id.btn_bind);
        bindButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Both actions read the number through PhoneEditText.getPhoneString, and the same string
        // is both checked by LoginUtil.isValidPhone and sent to the server.
        String phoneNumber;
        switch (v.getId()) {
            case R.id.layout_back:
                onBackPressed();
                break;
            case R.id.code_button:
                phoneNumber = phoneEdit.getPhoneString();
                if (!LoginUtil.isValidPhone(phoneNumber)) {
                    CustomToast.show(getResources().getString(R.string.phone_error));
                } else {
                    // A failed BindCodeEvent stops the countdown, so the button is usable again.
                    codeTimer.startTimer(90L);
                    // The countdown starts before the request goes out, so the button is held for
                    // the whole time the request is in flight.
                    HttpProcessManager.getInstance().sendBindCode(phoneNumber);
                }
                break;
            case R.id.btn_bind:
                phoneNumber = phoneEdit.getPhoneString();
                // Trimmed so that a code made only of spaces counts as empty.
                String verifyCode = codeEdit.getText().toString().trim();
                if (!LoginUtil.isValidPhone(phoneNumber)) {
                    CustomToast.show(getResources().getString(R.string.phone_error));
                } else if (LoginUtil.checkNotEmptyWithToast(verifyCode)) {
                    // This dialog is closed only in the BindCardEvent handler, whatever code the
                    // reply carries.
                    showDefaultLoadingDialog();
                    HttpProcessManager.getInstance().bindCard(phoneNumber, verifyCode);
                }
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(BindCodeEvent event) {
        // On success nothing happens here, and the countdown keeps running.
        if (event.code != 0) {
            codeTimer.resetTimer();
            // With no loginInfo, the message comes from getRespErrorMessage called with -1 and no
            // text; otherwise the server's own code and message choose it.
            if (null == event.loginInfo) {
                CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(-1, null));
                return;
            }
            CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(
                    event.loginInfo.code, event.loginInfo.msg));
        }
    }

    public void onEventMainThread(BindCardEvent event) {
        // CardMainFragment toasts the result; this screen only closes once the card is bound.
        dismissLoadingDialog();
        // Any nonzero code leaves the screen open with the inputs as typed, so the user can try
        // again.
        if (event.code == 0) {
            finish();
        }
    }
}
