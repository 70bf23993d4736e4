/*
 * Password reset screen where the user enters a phone number, a verification code and a new
 * password. Three text watchers each keep an empty flag for their field and paint the submit
 * button blue only when all three have text, gray otherwise; the click handler validates on its
 * own. Requesting a code validates the phone, shows loading, starts the countdown and sends the
 * request. Submitting validates all three fields and sends the reset. Results arrive through
 * EventBus on the main thread. A successful reset logs in with the same phone and password, and a
 * successful login saves the user and closes the activity. A failed code request resets the
 * countdown.
 */
package com.selnerex.beauty.pages.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.login.event.CodeEvent;
import com.selnerex.beauty.pages.login.event.LoginEvent;
import com.selnerex.beauty.pages.login.event.ResetEvent;
import com.selnerex.beauty.pages.login.model.LoginUserInfo;
import com.selnerex.beauty.util.BaseFragment;
import com.selnerex.beauty.util.CustomToast;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoadingDlgManager;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.LoginUtil;
import com.selnerex.beauty.util.PassEditText;
import com.selnerex.beauty.util.PhoneEditText;
import com.selnerex.beauty.util.TimerTextViewUtil;
import com.selnerex.beauty.util.UserUtils;

import de.greenrobot.event.EventBus;

public class ForgetPassFragment extends BaseFragment implements View.OnClickListener {

    EditText codeEdit;
    PassEditText passEdit;
    PhoneEditText phoneEdit;
    Button submitButton;
    /**
     * Last measured lengths; they only feed the empty flags below.
     */
    int passLength;
    int phoneLength;
    int codeLength;
    private View rootView = null;
    private ImageButton backButton;
    private TextView titleView;
    private TimerTextViewUtil sendCodeTimer;
    /**
     * Captured on click. The reset handler reuses phone and password to log in, and the send-code
     * click also overwrites phone.
     */
    private String phone;
    private String code;
    private String password;
    private LoadingDlgManager loadingDialog;
    /**
     * Start as true so the all-filled check fails until each field has received text.
     */
    Boolean phoneEmpty = true;
    Boolean codeEmpty = true;
    Boolean passEmpty = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_forget_pass, container, false);
        // initViews must run first, since addTextWatchers attaches to the edit views it finds.
        initViews();
        addTextWatchers();
        return rootView;
    }

    private void addTextWatchers()
    {
        // Each watcher updates its own flag in onTextChanged before afterTextChanged recolors the
        // button from all three flags, so the color reflects the newest text.
        this.passEdit.getPassEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passLength = passEdit.getPassEdit().getText().length();
                if(passLength > 0)
                    passEmpty = false;
                else
                    passEmpty = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the background changes: the button stays clickable, and onClick performs
                // the real validation.
                if (!phoneEmpty && !passEmpty && !codeEmpty)
                    UserUtils.setButtonBackground(submitButton, R.drawable.blue_button);
                else
                    UserUtils.setButtonBackground(submitButton, R.drawable.gray_button);
            }
        });

        this.phoneEdit.getPhoneEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phoneLength = phoneEdit.getPhoneEdit().getText().length();
                if(phoneLength > 0)
                    phoneEmpty = false;
                else
                    phoneEmpty = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!phoneEmpty && !passEmpty && !codeEmpty)
                    UserUtils.setButtonBackground(submitButton, R.drawable.blue_button);
                else
                    UserUtils.setButtonBackground(submitButton, R.drawable.gray_button);
            }
        });

        this.codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                codeLength = codeEdit.getText().length();
                if(codeLength > 0)
                    codeEmpty = false;
                else
                    codeEmpty = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!phoneEmpty && !passEmpty && !codeEmpty)
                    UserUtils.setButtonBackground(submitButton, R.drawable.blue_button);
                else
                    UserUtils.setButtonBackground(submitButton, R.drawable.gray_button);
            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy. This registration is what lets EventBus call
        // the onEventMainThread methods below on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initViews() {
        loadingDialog = new LoadingDlgManager(this.getActivity(), false, false);
        this.titleView = (TextView) rootView.findViewById(R.id.title_name);

        this.titleView.setText(this.getResources().getString(R.string.forget_title));

        this.sendCodeTimer = (TimerTextViewUtil) rootView.findViewById(R.id.send_code_timer_view);
        this.sendCodeTimer.setTimerKey(ForgetPassFragment.class.getSimpleName());
        // The send button is the timer view's left_text child, which onClick matches by
        // R.id.left_text.
        TextView sendButton = (TextView) this.sendCodeTimer.findViewById(R.id.left_text);
        sendButton.setOnClickListener(this);

        this.phoneEdit = (PhoneEditText) rootView.findViewById(R.id.submitTel);
        this.codeEdit = (EditText) rootView.findViewById(R.id.et_identify_code);
        this.passEdit = (PassEditText) rootView.findViewById(R.id.et_submitPassword);
        this.passEdit.initPassEdit();
        this.passEdit.getPassEdit().setHint(getActivity().getResources().getString(R.string.et_forgetpass_password_hint));

        this.submitButton = (Button) rootView.findViewById(R.id.btn_submit_resetPwd);
        this.submitButton.setOnClickListener(this);

        this.backButton = (ImageButton) rootView.findViewById(R.id.ib_left);
        this.backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit_resetPwd:
                // Checks run phone, then code, then password, and stop at the first failure, so no
                // request is sent unless all three pass.
                this.phone = this.phoneEdit.getPhoneString();
                // Trimmed before validation, whereas phone and password come from the custom edit
                // views' own getters.
                this.code = this.codeEdit.getText().toString().trim();
                this.password = this.passEdit.getPassString();

                if (!LoginUtil.isValidPhone(phone)) {
                    CustomToast.show(this.getResources().getString(R.string.phone_error));
                    break;
                }

                if(!LoginUtil.checkNotEmptyWithToast(code))
                    break;

                if (!LoginUtil.isValidPassword(password))
                    break;

                // The dialog stays up until onEventMainThread(ResetEvent) dismisses it.
                loadingDialog.show(1, R.string.loading_msg_loading);
                //发送重置操作请求
                HttpProcessManager.getInstance().resetPass(this.phone, this.password, this.code);

                break;

            case R.id.left_text:
                // Only the phone is needed to request a code.
                this.phone = this.phoneEdit.getPhoneString();
                if (!LoginUtil.isValidPhone(phone)) {
                    CustomToast.show(this.getResources().getString(R.string.phone_error));
                    break;
                }

                loadingDialog.show(1, R.string.loading_msg_loading);

                // The countdown starts before the request goes out; onEventMainThread(CodeEvent)
                // resets it if the request fails.
                this.sendCodeTimer.startTimer(90L);

                //发送获取验证码请求
                HttpProcessManager.getInstance().sendCode(phone, "f");
                break;
            case R.id.ib_left:
                // Finishes the whole host activity rather than removing only this fragment.
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(ResetEvent event) {
        loadingDialog.dismiss();

        // On success the reset chains into a login with the phone and password stored at submit,
        // and the handler below receives its LoginEvent.
        if (event.code == 0) {

            CustomToast.show(getResources().getString(R.string.resetpass_success));
            HttpProcessManager.getInstance().login(phone, password);
        } else {
            // The failure text comes from event.code plus the server message when a response model
            // exists, or null otherwise.
            CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(event.code, event.loginInfo == null ? null : event.loginInfo.msg));
        }
    }

    /**
     * Receives every LoginEvent posted on the default bus while this fragment is registered, not
     * only the login started after a reset.
     */
    public void onEventMainThread(LoginEvent event) {
        loadingDialog.dismiss();

        if (event.code == 0) {
            // Success assumes that loginInfo, its data and userinfo are all non-null; none of them
            // is checked here.
            LoginUserInfo userInfo = event.loginInfo.data.userinfo;
            LoginDataHelper.getInstance().saveUserInfo(LoginUserInfo.toJsonString(userInfo));
            LoginDataHelper.getInstance().finishActivity(this.getActivity());
        } else {
            // Unlike the reset handler, failures here use the response's own code, or -1 when no
            // response model came back.
            if (event.loginInfo == null) {
                CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(-1, null));
            } else {
                CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(event.loginInfo.code, event.loginInfo.msg));
            }
        }
    }

    public void onEventMainThread(CodeEvent event) {
        loadingDialog.dismiss();

        // Success is silent. Only a failure shows a message and resets the countdown started by
        // the send-code click.
        if (event.code != 0) {
            sendCodeTimer.resetTimer();
            if (event.loginInfo == null) {
                CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(-1, null));
            } else {
                CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(event.loginInfo.code, event.loginInfo.msg));
            }
        }
    }
}
