/*
 * Hosts the personal-module pages as fragments in one container and picks the page to show from
 * the "user_action" string extra of each intent it receives. onCreate builds one instance of each
 * page fragment. showPage then adds the requested fragment on top of the container and onto the
 * back stack, and onNewIntent repeats this for later intents, so pages stack up. showPage also
 * records the action and source flag, which onBackPressed reads when only one page is left to
 * decide between finishing and opening MainActivity. Image results are handed to SelectIconHelper
 * in onActivityResult.
 */
package com.selnerex.beauty.pages.personal.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.login.fragment.ForgetPassFragment;
import com.selnerex.beauty.pages.login.fragment.LoginFragment;
import com.selnerex.beauty.pages.login.fragment.RegisterFragment;
import com.selnerex.beauty.pages.login.fragment.UserNewFragment;
import com.selnerex.beauty.pages.login.fragment.VersionUpdateFragment;
import com.selnerex.beauty.pages.login.util.SelectIconHelper;
import com.selnerex.beauty.pages.main.activity.MainActivity;
import com.selnerex.beauty.pages.personal.fragment.AboutUsFragment;
import com.selnerex.beauty.pages.personal.fragment.MyShareFragment;
import com.selnerex.beauty.pages.personal.fragment.ShareFragment;
import com.selnerex.beauty.pages.personal.fragment.UseHelpFragment;
import com.selnerex.beauty.pages.personal.fragment.UserFeedbackFragment;
import com.selnerex.beauty.pages.personal.fragment.UserInfoFragment;
import com.selnerex.beauty.pages.personal.fragment.UserNewsDetailFragment;
import com.selnerex.beauty.pages.personal.fragment.UserProtocolFragment;
import com.selnerex.beauty.util.BaseActivity;
import com.selnerex.beauty.util.BaseFragment;

/**
 * 个人模块页面承载页面
 *
 */
public class UserActivity extends BaseActivity {
    private BaseFragment loginFragment;//登录
    private BaseFragment registerFragment;//注册
    private BaseFragment forgetPassFragment;//忘记密码
    private BaseFragment userNewFragment;//消息面板
    private BaseFragment userFeedbackFragment;//意见反馈
    private BaseFragment versionUpdateFragment;//版本升级
    private BaseFragment aboutUsFragment;//关于我们
    private BaseFragment userProtocolFragment;//注册协议
    private BaseFragment userInfoFragment;//个人信息
    private BaseFragment userNewsDetailFragment;//消息详情
    private BaseFragment shareFragment;//分享有惊喜
    private BaseFragment useHelpFragment;//使用帮助
    private BaseFragment myShareFragment;//我的惊喜

    /**
     * Action string from the most recent intent; showPage sets it and onBackPressed switches on
     * it.
     */
    private String userAction;
    private BaseFragment myPerferFragment;
    /**
     * Read from "com.selnerex.KEY_PAGE_FROM_PAGE", default 0. A value of 1 makes back from MY_NEW or
     * ORDER_DETAIL open MainActivity instead of just closing.
     */
    private int pageFromPage = 0;//跳转到个人模块的页面标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clearing the saved fragment state before super.onCreate stops the support
        // FragmentManager from re-creating the fragments it held, so after a re-creation only the
        // page named by the intent is shown.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user);

        // Must run before showPage, which adds these instances to the container.
        createFragments();
        //第一次进来首次显示
        showPage(getIntent());
    }

    //分页显示对应的Fragment页面
    private void showPage(Intent newIntent) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Sets roll_up as the enter animation and roll_out as the exit animation for this
        // transaction only.
        ft.setCustomAnimations(R.anim.roll_up, R.anim.roll_out);
        userAction = newIntent.getStringExtra("user_action");
        pageFromPage = newIntent.getIntExtra("com.selnerex.KEY_PAGE_FROM_PAGE", 0);
        // After setIntent, later getIntent calls return this intent rather than the one that first
        // started the activity.
        setIntent(newIntent);

        //显示对应的Fragment
        switch (userAction) {
            case "USER_LOGIN":
                //登录
                ft.add(R.id.containerView, loginFragment);
                // Because this add is on the back stack, a later popBackStack removes the fragment
                // and uncovers the page below it.
                ft.addToBackStack(null);
                ft.commit();
                break;
            case "USER_REGISTER":
                //注册
                ft.add(R.id.containerView, registerFragment);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case "USER_FORGET":
                //忘记密码
                ft.add(R.id.containerView, forgetPassFragment);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case "MY_NEW":
                //消息面板页面
                ft.add(R.id.containerView, userNewFragment);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case "USER_OPTION":
                //意见反馈页面
                ft.add(R.id.containerView, userFeedbackFragment);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case "VERSION_UPDATE":
                //版本升级
                ft.add(R.id.containerView, versionUpdateFragment);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case "ABOUT_US":
                //关于我们
                ft.add(R.id.containerView, aboutUsFragment);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case "USER_PROTOCOL":
                //注册协议
                ft.add(R.id.containerView, userProtocolFragment);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case "USER_INFO":
                //个人信息
                ft.add(R.id.containerView, userInfoFragment);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case "MY_PERFER":
                //我的偏好
                ft.add(R.id.containerView, myPerferFragment);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case "NEW_DETAIL":
                //消息详情
                ft.add(R.id.containerView, userNewsDetailFragment);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case "SHARE_US":
                //分享有惊喜
                ft.add(R.id.containerView, shareFragment);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case "USE_HELP":
                //使用帮助
                ft.add(R.id.containerView, useHelpFragment);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case "MY_SHARE":
                //我的惊喜
                ft.add(R.id.containerView, myShareFragment);
                ft.addToBackStack(null);
                ft.commit();
                break;
            default:
                ft.add(R.id.containerView, loginFragment);
                ft.addToBackStack(null);
                ft.commit();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent delivered to the running instance stacks its page on top of the pages
        // already shown and replaces the stored action and source flag.
        super.onNewIntent(intent);
        //分页显示对应的Fragment页面
        showPage(intent);
    }

    //分别初始化对应的页面Fragment
    private void createFragments() {
        loginFragment = new LoginFragment();
        registerFragment = new RegisterFragment();
        forgetPassFragment = new ForgetPassFragment();
        userNewFragment = new UserNewFragment();
        userFeedbackFragment = new UserFeedbackFragment();
        versionUpdateFragment = new VersionUpdateFragment();
        aboutUsFragment = new AboutUsFragment();
        userProtocolFragment = new UserProtocolFragment();
        userInfoFragment = new UserInfoFragment();
        userNewsDetailFragment = new UserNewsDetailFragment();
        shareFragment = new ShareFragment();
        useHelpFragment = new UseHelpFragment();
        myShareFragment = new MyShareFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // System.gc() is only a request to the runtime; it runs on every pause and does not wait
        // for memory to be freed.
        System.gc();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When the back stack holds 1 entry or less, back closes this activity or leaves for
        // MainActivity. Otherwise the top entry is popped and the activity stays.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            // The choice uses the action of the latest intent, not that of the page on top. For
            // example, after MY_NEW with pageFromPage 1, pressing back on the single remaining
            // page opens MainActivity; with any other action it just finishes.
            switch (userAction) {
                case "ORDER_DETAIL":
                case "MY_NEW":
                    if (pageFromPage == 1) {
                        openMainActivity();
                    } else {
                        finish();
                    }
                    break;
                default:
                    finish();
            }
        } else {
            // The pop is asynchronous; the uncovered fragment shows once the FragmentManager
            // executes it.
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result is ignored for every request code.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        Uri uri;
        // Only request codes 3 and 4 are handled; results for any other code are ignored.
        switch (requestCode) {
            case 4:
                // Request 4 may come back without data; in that case the Uri that SelectIconHelper
                // stored beforehand is used instead.
                if (data == null || data.getData() == null) {
                    SelectIconHelper.getInstance().handleImageResult(this, SelectIconHelper.getInstance().getImageUri());
                } else {
                    uri = data.getData();
                    SelectIconHelper.getInstance().handleImageResult(this, uri);
                }
                break;
            case 3:
                // Request 3 reads the Uri directly from the returned data.
                uri = data.getData();
                SelectIconHelper.getInstance().handleImageResult(this, uri);
                break;
        }
    }

    //跳转到首页页面并关闭当前页面
    public void openMainActivity() {
        Intent intent = new Intent();
        intent.setClass(UserActivity.this, MainActivity.class);
        // MainActivity is started with FLAG_ACTIVITY_NEW_TASK and a byte extra under the
        // main-activity flag key.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.selnerex.KEY_MAIN_ACITVITY_FLAG", (byte) 4);
        startActivity(intent);
        // Finishing after the start removes this activity, so back from MainActivity does not
        // return here.
        finish();
    }

}
