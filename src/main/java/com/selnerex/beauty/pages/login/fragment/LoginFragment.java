/*
 * Shows a phone-and-password login screen, checks the input when the login button is tapped, and
 * passes the credentials to HttpProcessManager. The result comes back later as a LoginEvent on
 * EventBus. Two TextWatchers keep an empty flag for each field and paint the login button grey or
 * active from both flags. The fragment is registered on EventBus from onCreateView to
 * onDestroyView, so login replies reach it only while its view exists. A successful reply that
 * carries user info stores that info and calls endUserSession; a failed reply shows an error toast
 * whose text comes from LoginDataHelper.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.login.event.LoginEvent;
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
import com.selnerex.beauty.util.UserUtils;

import de.greenrobot.event.EventBus;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
    private View rootView = null;

    PhoneEditText phoneEdit;
    PassEditText passEdit;
    Button loginButton;
    private TextView registerText;
    private TextView forgetText;

    private ImageButton backButton;

    private ImageButton topIconButton;

    private ImageButton middleIconButton;

    private ImageButton bottomIconButton;

    /**
     * Created in initViews, shown when a login request starts, and dismissed as soon as
     * onEventMainThread receives the reply.
     */
    private LoadingDlgManager loadingDlg;

    /**
     * Both fields are copied from the input widgets on each login tap and passed to the request.
     */
    private String phoneNumber;
    private String password;
    int phoneLength;
    int passLength;
    /**
     * Both flags start true, which matches empty fields before any typing. Each watcher updates
     * only its own flag, but afterTextChanged reads both.
     */
    Boolean phoneEmpty = true;
    Boolean passEmpty = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_user_login_new, container, false);
        // initViews must run before bindTextWatchers, because the watchers use phoneEdit and
        // passEdit, which are assigned in initViews.
        initViews();
        bindTextWatchers();
        // Registered here and unregistered in onDestroyView, so the handler can use views and the
        // dialog that initViews has just set up.
        EventBus.getDefault().register(this);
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
                // Only passEmpty changes here; the button colour is decided afterwards in
                // afterTextChanged from both flags.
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
                // Example: with phone "13800000000" and an empty password, phoneEmpty is false and
                // passEmpty is true, so the grey drawable is used. Typing one password character
                // makes passEmpty false and switches to button_login. The colour is only a visual
                // cue: the button is never disabled, and onClick checks the input again.
                if (phoneEmpty || passEmpty) {
                    UserUtils.setButtonBackground(loginButton, R.drawable.button_login_grey);
                } else {
                    UserUtils.setButtonBackground(loginButton, R.drawable.button_login);
                }
            }
        });
        // Same watcher as for the password field. Both afterTextChanged checks look at the two
        // flags, so the button reflects both fields whichever one was edited.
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
                if (phoneEmpty || passEmpty) {
                    UserUtils.setButtonBackground(loginButton, R.drawable.button_login_grey);
                } else {
                    UserUtils.setButtonBackground(loginButton, R.drawable.button_login);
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
        // Pairs with the registration in onCreateView. A LoginEvent posted after this point is not
        // delivered to this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initViews() {
        // getActivity() is available here because initViews runs from onCreateView, after the
        // fragment has been attached.
        loadingDlg = new LoadingDlgManager(getActivity(), false, false);//初始化

        /**********登录按钮*********/
        loginButton = (Button) rootView.findViewById(R.id.button_login);
        loginButton.setOnClickListener(this);
        /**********登录按钮*********/

        /**********注册按钮*********/
        registerText = (TextView) rootView.findViewById(R.id.text_register);
        registerText.setOnClickListener(this);
        /**********注册按钮*********/

        /**********忘记密码按钮*********/
        forgetText = (TextView) rootView.findViewById(R.id.text_forget_pass);
        forgetText.setOnClickListener(this);
        /**********忘记密码按钮*********/

        /**********手机号输入框*********/
        phoneEdit = (PhoneEditText) rootView.findViewById(R.id.phone_edit);

        /**********密码输入框*********/
        passEdit = (PassEditText) rootView.findViewById(R.id.pass_edit);
        passEdit.initPassEdit();


        /**********返回按钮*********/
        backButton = (ImageButton) rootView.findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        /**********返回提按钮*********/

        /**********顶部微信登录*********/
        topIconButton = (ImageButton) rootView.findViewById(R.id.top_wechat_button);
        topIconButton.setOnClickListener(this);
        /**********顶部微信登录提按钮*********/

        /**********中间QQ登录*********/
        middleIconButton = (ImageButton) rootView.findViewById(R.id.middle_qq_button);
        middleIconButton.setOnClickListener(this);
        /**********中间QQ登录按钮*********/

        /**********底部微博登录*********/
        bottomIconButton = (ImageButton) rootView.findViewById(R.id.bottom_weibo_button);
        bottomIconButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                // Back finishes the whole hosting activity instead of popping this fragment.
                getActivity().finish();
                break;
            case R.id.button_login:
                // Values are read at tap time rather than from the watcher flags, so validation
                // always sees the current text.
                phoneNumber = phoneEdit.getPhoneString();
                password = passEdit.getPassString();
                // Checks run in order and stop at the first failure. A bad phone shows
                // phone_error. A bad password returns without a toast from this method. Only when
                // both pass is the loading dialog shown and the request sent.
                if (!LoginUtil.isValidPhone(phoneNumber)) {
                    CustomToast.show(getResources().getString(R.string.phone_error));
                    return;
                } else if (!LoginUtil.isValidPassword(password)) {
                    return;
                } else {
                    loadingDlg.show(1, R.string.logging);
                    // The login result is not returned here; it arrives asynchronously as a
                    // LoginEvent handled by onEventMainThread.
                    HttpProcessManager.getInstance().login(phoneNumber, password);
                }
                break;
            case R.id.text_register:
                // The keyboard is hidden before leaving. Register and forgot-password open the
                // same user activity, each with a different UserFlag string.
                hideSoftKeyboard();
                LoginUtil.startUserActivity(getActivity(), EBConstant.UserFlag.USER_REGISTER.toString());
                break;
            case R.id.text_forget_pass:
                hideSoftKeyboard();
                LoginUtil.startUserActivity(getActivity(), EBConstant.UserFlag.USER_FORGET.toString());
                break;
            default:
                break;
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
        // The dialog has already been dismissed, so it closes on every outcome. A code of 0 is
        // success, but if loginInfo or its userinfo is null, nothing is shown or saved.
        if (loginEvent.code == 0) {
            if (loginEvent.loginInfo != null && loginEvent.loginInfo.data.userinfo != null) {
                CustomToast.show(getResources().getString(R.string.toast_login_success));
                LoginUserInfo info = loginEvent.loginInfo.data.userinfo;
                // User info is saved as JSON before endUserSession runs, so it is already stored
                // when the success handling starts.
                LoginDataHelper.getInstance().saveUserInfo(LoginUserInfo.toJsonString(info));
                LoginDataHelper.getInstance().endUserSession(getActivity());
            }
        } else {
            // A failed event may carry no response body. In that case -1 and a null message are
            // passed, so the toast still gets its text from LoginDataHelper, and the return keeps
            // the next line from dereferencing null.
            if (null == loginEvent.loginInfo) {
                CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(
                        -1, null));
                return;
            }
            // Otherwise the server's own code and msg from the response choose the toast text.
            CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(
                    loginEvent.loginInfo.code, loginEvent.loginInfo.msg));
        }
    }

}
