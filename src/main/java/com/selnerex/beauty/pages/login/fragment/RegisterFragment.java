/*
 * Runs the register screen: the user enters a phone number, a verification code and a password,
 * can ask for a code (this starts a countdown of 90 on the timer view), and submits a register
 * request. Three TextWatchers keep empty flags and show the active button background only when all
 * three fields hold text. Replies arrive on EventBus as CodeEvent, RegisterEvent and LoginEvent;
 * the fragment stays registered from onCreate to onDestroy. A successful register at once starts a
 * login with the same phone and password, and the LoginEvent that follows stores the user info and
 * calls endUserSession.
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
import com.selnerex.beauty.pages.login.event.RegisterEvent;
import com.selnerex.beauty.pages.login.model.LoginUserInfo;
import com.selnerex.beauty.util.BaseFragment;
import com.selnerex.beauty.util.CustomToast;
import com.selnerex.beauty.util.EBConstant;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoadingDlgManager;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.LoginUtil;
import com.selnerex.beauty.util.PassEditText;
import com.selnerex.beauty.util.PhoneEditText;
import com.selnerex.beauty.util.TimerTextViewUtil;
import com.selnerex.beauty.util.UserUtils;

import de.greenrobot.event.EventBus;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {
    private View rootView = null;

    PhoneEditText phoneEdit;
    EditText codeEdit;
    PassEditText passEdit;
    Button registerButton;
    private TextView titleText;
    private TextView protocolText;

    /**
     * Holds the countdown view for the code button. It is started on a code request and reset when
     * a CodeEvent reports failure.
     */
    private TimerTextViewUtil codeTimer;

    private ImageButton backButton;

    private LoadingDlgManager loadingDlg;

    /**
     * Set on the register tap and reused by the RegisterEvent handler to log in, so these fields
     * must hold the submitted values until that reply arrives. A code-button tap also overwrites
     * phoneNumber from the same phone field.
     */
    private String phoneNumber;
    private String verifyCode;
    private String password;
    int phoneLength;
    int codeLength;
    int passLength;
    /**
     * All three flags start true, so the button is treated as inactive until every field has at
     * least one character.
     */
    Boolean phoneEmpty = true;
    Boolean codeEmpty = true;
    Boolean passEmpty = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_register_and_forget, container, false);
        initViews();
        // Must follow initViews, which assigns the three edit fields these watchers attach to.
        bindTextWatchers();
        return rootView;
    }

    /**
     * 注册输入框内容改变的监听器。
     */
    private void bindTextWatchers() {
        passEdit.getPassEdit().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only passEmpty changes here; the button background is recomputed in
                // afterTextChanged from all three flags.
                passLength = passEdit.getPassEdit().getText().length();
                if (passLength > 0) {
                    passEmpty = false;
                } else {
                    passEmpty = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: phone and password filled with an empty code gives codeEmpty true, so
                // the grey drawable is used. One typed code character turns all three flags false
                // and selects button_login. The button is never disabled; onClick still validates.
                if (phoneEmpty || passEmpty || codeEmpty) {
                    UserUtils.setButtonBackground(registerButton, R.drawable.button_login_grey);
                } else {
                    UserUtils.setButtonBackground(registerButton, R.drawable.button_login);
                }
            }
        });
        // Same pattern as the password watcher, with the same three-flag check, so editing any
        // field updates the button from the state of all three.
        phoneEdit.getPhoneEdit().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                phoneLength = phoneEdit.getPhoneEdit().getText().length();
                if (phoneLength > 0) {
                    phoneEmpty = false;
                } else {
                    phoneEmpty = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (phoneEmpty || passEmpty || codeEmpty) {
                    UserUtils.setButtonBackground(registerButton, R.drawable.button_login_grey);
                } else {
                    UserUtils.setButtonBackground(registerButton, R.drawable.button_login);
                }
            }
        });
        // Watches the plain EditText directly, unlike the two custom widgets, whose inner fields
        // are reached through getPassEdit and getPhoneEdit.
        codeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                codeLength = codeEdit.getText().length();
                if (codeLength > 0) {
                    codeEmpty = false;
                } else {
                    codeEmpty = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (phoneEmpty || passEmpty || codeEmpty) {
                    UserUtils.setButtonBackground(registerButton, R.drawable.button_login_grey);
                } else {
                    UserUtils.setButtonBackground(registerButton, R.drawable.button_login);
                }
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
        // Registering in onCreate rather than onCreateView keeps this fragment subscribed while
        // its view is torn down and rebuilt, so a reply sent during that time is still delivered.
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
        // Unregisters before super.onDestroy, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initViews() {
        loadingDlg = new LoadingDlgManager(getActivity(), false, false);//初始化

        /**********验证码按钮*********/
        codeTimer = (TimerTextViewUtil) rootView.findViewById(R.id.code_timer);
        // The key passed to the timer is this class's simple name, "RegisterFragment".
        codeTimer.setTimerKey(RegisterFragment.class.getSimpleName());
        // The code button is looked up inside the timer view rather than in rootView, and its
        // clicks go to this fragment's onClick.
        TextView codeButton = (TextView) codeTimer.findViewById(R.id.code_button);
        codeButton.setOnClickListener(this);
        /**********验证码按钮*********/

        /**********标题*********/
        titleText = (TextView) rootView.findViewById(R.id.title_text);
        // The title text is set from code to the register label rather than taken from the layout.
        titleText.setText(getResources().getString(R.string.btn_register));
        /**********标题*********/

        /**********手机号输入框*********/
        phoneEdit = (PhoneEditText) rootView.findViewById(R.id.phone_edit);

        /**********验证码输入框*********/
        codeEdit = (EditText) rootView.findViewById(R.id.code_edit);

        /**********密码输入框*********/
        passEdit = (PassEditText) rootView.findViewById(R.id.register_pass_edit);
        // The hint is set before initPassEdit, in this order.
        passEdit.getPassEdit().setHint(getActivity().getResources().getString(R.string.hint_register_code_password));
        passEdit.initPassEdit();

        /**********注册按钮*********/
        registerButton = (Button) rootView.findViewById(R.id.btn_register);
        registerButton.setOnClickListener(this);
        /**********注册按钮*********/

        /**********协议按钮*********/
        protocolText = (TextView) rootView.findViewById(R.id.text_protocol);
        protocolText.setOnClickListener(this);
        /**********协议按钮*********/

        /**********返回按钮*********/
        backButton = (ImageButton) rootView.findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        /**********返回提按钮*********/
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                getActivity().finish();
                break;
            case R.id.btn_register:
                // The code is trimmed, so input made only of spaces counts as empty in the check
                // below. Phone and password come from the custom widgets' own getters.
                verifyCode = codeEdit.getText().toString().trim();
                password = passEdit.getPassString();
                phoneNumber = phoneEdit.getPhoneString();
                // Order: phone format first, then a non-empty code through checkNotEmptyWithToast,
                // then the password. The first failure returns and no request is sent.
                if (!LoginUtil.isValidPhone(phoneNumber)) {
                    CustomToast.show(getResources().getString(R.string.phone_error));
                    return;
                } else if (!LoginUtil.checkNotEmptyWithToast(verifyCode)) {
                    return;
                } else if (!LoginUtil.isValidPassword(password)) {
                    return;
                } else {
                    loadingDlg.show(1, R.string.logging);
                    // The reply arrives later as a RegisterEvent. The loading dialog stays up
                    // until then.
                    HttpProcessManager.getInstance().register(phoneNumber, password, verifyCode);
                }
                break;
            case R.id.text_protocol:
                // Opens the user activity with the protocol flag; no input is read or checked for
                // this tap.
                LoginUtil.startUserActivity(getActivity(), EBConstant.UserFlag.USER_PROTOCOL.toString());
                break;
            case R.id.code_button:
                // Only the phone number is needed to request a code. An invalid number shows
                // phone_error and neither starts the timer nor sends anything.
                phoneNumber = phoneEdit.getPhoneString();
                if (!LoginUtil.isValidPhone(phoneNumber)) {
                    CustomToast.show(getResources().getString(R.string.phone_error));
                } else {
                    // The countdown starts before the reply is known. Only a failed CodeEvent
                    // resets it; a successful one leaves it running.
                    codeTimer.startTimer(90L);
                    HttpProcessManager.getInstance().sendCode(phoneNumber, "r");
                    // The dialog is shown after the request call and dismissed by the CodeEvent
                    // handler.
                    loadingDlg.show(1, R.string.logging);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 注册事件处理，注册成功后直接登录
     *
     * @param registerEvent
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(RegisterEvent registerEvent) {
        /** 判断event里返回是否成功 **/
        loadingDlg.dismiss();
        // On success the register toast is shown and a login starts at once with the phoneNumber
        // and password saved at the register tap. The loading dialog was just dismissed and is not
        // shown again for this login.
        if (registerEvent.code == 0) {
            CustomToast.show(getResources().getString(R.string.user_register));
            HttpProcessManager.getInstance().login(phoneNumber, password);
        } else {
            // When the failed event has no response body, -1 and a null message go to
            // LoginDataHelper. The return stops the next line from reading fields of a null
            // loginInfo.
            if (null == registerEvent.loginInfo) {
                CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(
                        -1, null));
                return;
            }
            CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(
                    registerEvent.loginInfo.code, registerEvent.loginInfo.msg));
        }
    }

    /**
     * 登陆事件处理
     *
     * @param loginEvent
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(LoginEvent loginEvent) {
        /** 判断event里返回是否成功 **/
        loadingDlg.dismiss();
        if (loginEvent.code == 0) {
            // After a register-triggered login, success goes to endUserSession, as in
            // LoginFragment. The register toast has already been shown, so no login toast
            // follows.
            LoginUserInfo info = loginEvent.loginInfo.data.userinfo;
            LoginDataHelper.getInstance().saveUserInfo(LoginUserInfo.toJsonString(info));
            LoginDataHelper.getInstance().endUserSession(getActivity());
        } else {
            // Failure handling follows the same rule as the register handler: -1 and null when
            // there is no body, otherwise the server's code and msg.
            if (null == loginEvent.loginInfo) {
                CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(
                        -1, null));
                return;
            }
            CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(
                    loginEvent.loginInfo.code, loginEvent.loginInfo.msg));
        }
    }

    /**
     * 获取验证码
     *
     * @param codeEvent
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(CodeEvent codeEvent) {
        // Closes the dialog shown by the code tap, whatever the outcome.
        loadingDlg.dismiss();
        // Only failure needs handling here; success shows nothing. On failure the timer is reset
        // first, then the usual -1/null or server code/msg rule picks the toast text.
        if (codeEvent.code != 0) {
            codeTimer.resetTimer();
            if (null == codeEvent.loginInfo) {
                CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(
                        -1, null));
                return;
            }
            CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(
                    codeEvent.loginInfo.code, codeEvent.loginInfo.msg));
        }
    }
}
