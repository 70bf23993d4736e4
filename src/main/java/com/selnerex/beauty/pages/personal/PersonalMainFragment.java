/*
 * Shows the personal page: the user's name and avatar, a menu of entries that open other user
 * pages, the app version, and a new-message/new-order flag that is passed to the host MainActivity
 * through selectTab. Login state comes from LoginDataHelper, and onResume rereads it each time the
 * page returns. That cached loggedIn value then decides whether taps open the login page or the
 * requested page. Between onCreate and onDestroy the fragment is registered with EventBus, and its
 * onEventMainThread methods react to login, logout, version, message-check and push events.
 * Message and order flags live in the stored NewMessageList, so setNewFlag reads, changes and
 * saves it before updating the tab.
 */
package com.selnerex.beauty.pages.personal;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.login.event.LoginEvent;
import com.selnerex.beauty.pages.login.event.LoginOutEvent;
import com.selnerex.beauty.pages.login.event.VersionEvent;
import com.selnerex.beauty.pages.login.model.LoginUserInfo;
import com.selnerex.beauty.pages.login.util.SaveTwoCodeUtil;
import com.selnerex.beauty.pages.main.activity.MainActivity;
import com.selnerex.beauty.pages.main.push.event.PushMessageNewMessageEvent;
import com.selnerex.beauty.pages.main.push.event.PushMessageNewOrderEvent;
import com.selnerex.beauty.pages.main.push.model.NewMessageList;
import com.selnerex.beauty.pages.personal.event.HasMsgEvent;
import com.selnerex.beauty.pages.personal.sharewifi.activity.ShareWifiActivity;
import com.selnerex.beauty.util.AppUtil;
import com.selnerex.beauty.util.AsyncCircleImageView;
import com.selnerex.beauty.util.BaseFragment;
import com.selnerex.beauty.util.CustomToast;
import com.selnerex.beauty.util.EBConstant.UserFlag;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.LoginUtil;
import com.selnerex.beauty.util.VersionUtil;

import de.greenrobot.event.EventBus;

/**
 * 个人页面
 */
public class PersonalMainFragment extends BaseFragment implements View.OnClickListener {
  // 菜单按钮
  private RelativeLayout headerLayout;
  private RelativeLayout infoLayout;
  private RelativeLayout myMessageLayout;
  private RelativeLayout optionLayout;
  private RelativeLayout shareWifiLayout;
  private RelativeLayout helpLayout;
  private RelativeLayout refreshLayout;
  private RelativeLayout aboutLayout;
  // 用户信息
  private TextView userNameView;
  private AsyncCircleImageView avatarView;
  private TextView versionText;
  private TextView myShareText;

  // 我的消息, 订单消息
  private final int messageKind = 1;
  private final int orderKind = 0;
  private String userId;
  private View rootView = null;
  /**
   * Sent as the type argument with every hasMsg request made by loadUserData.
   */
  private String hasMsgType = "0";
  private String defaultType = "3";
  // 渠道
  private String appChannel = "official";
  /**
   * Static, so the latest text built by prepareTwoCode is shared by every instance of this
   * fragment.
   */
  private static String twoCodeContent = null;
  // 用户点了检测更新（启动时的检测不在这里提示）
  private boolean versionAsked = false;
  LoginUserInfo userInfo;
  /**
   * Starts false and is refreshed only in onResume; onClick and requireLogin read this cached
   * value instead of asking LoginDataHelper again.
   */
  Boolean loggedIn = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_personal, container, false);
    initViews();

    // Both calls run again in onResume, so on first display each runs twice and loadUserData sends
    // two hasMsg requests.
    loadUserData();

    prepareTwoCode();

    return rootView;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // Clears the saved support fragment state before super.onCreate so the FragmentManager does
      // not restore old child fragments from it.
      savedInstanceState.putParcelable("android:support:fragments", null);
    }
    super.onCreate(savedInstanceState);

    // Registered from here until onDestroy, so the event handlers also fire while the view is not
    // on screen.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onResume() {
    super.onResume();

    // 根据登录和未登录状态加载数据
    loadUserData();

    // 准备用户二维码数据
    prepareTwoCode();

    // 刷新消息提醒
    refreshMessageBadge();

    //检测用户是否登录，是否为空，并加载数据
    loggedIn = LoginDataHelper.getInstance().hasUserInfo();
    // The null check keeps the unboxing in this condition from throwing if loggedIn is null.
    if (loggedIn != null && loggedIn) {
      if (LoginDataHelper.getInstance().getUserInfo() != null) {
        userInfo = LoginDataHelper.getInstance().getUserInfo();

        // The header text is taken from the stored telno, and is set only when the stored username
        // is non-null.
        if (userInfo.username != null) {
          String telno = LoginDataHelper.getInstance().getUserInfo().telno;
          userNameView.setText(telno);
        }

        if (userInfo.avatar != null) {
          String avatarUrl = LoginDataHelper.getInstance().getUserInfo().avatar;
          avatarView.loadImage(avatarUrl, false);
        }
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    EventBus.getDefault().unregister(this);
  }

  /**
   * 获取界面控件
   */
  private void initViews() {
    // header
    userNameView = (TextView) rootView.findViewById(R.id.user_login_name);
    userNameView.setOnClickListener(this);
    avatarView = (AsyncCircleImageView) rootView.findViewById(R.id.user_login_icon);
    avatarView.setOnClickListener(this);
    headerLayout = (RelativeLayout) rootView.findViewById(R.id.user_header_layout);
    headerLayout.setOnClickListener(this);

    // info
    infoLayout = (RelativeLayout) rootView.findViewById(R.id.user_info_layout);
    infoLayout.setOnClickListener(this);
    myMessageLayout = (RelativeLayout) rootView.findViewById(R.id.user_new_layout);
    myMessageLayout.setOnClickListener(this);
    helpLayout = (RelativeLayout) rootView.findViewById(R.id.user_help_layout);
    helpLayout.setOnClickListener(this);
    optionLayout = (RelativeLayout) rootView.findViewById(R.id.user_option_layout);
    optionLayout.setOnClickListener(this);
    refreshLayout = (RelativeLayout) rootView.findViewById(R.id.user_refresh_layout);
    refreshLayout.setOnClickListener(this);
    aboutLayout = (RelativeLayout) rootView.findViewById(R.id.user_about_layout);
    aboutLayout.setOnClickListener(this);
    myShareText = (TextView)rootView.findViewById(R.id.user_share_title);
    myShareText.setOnClickListener(this);
    shareWifiLayout = (RelativeLayout) rootView.findViewById(R.id.user_wifi_layout);
    shareWifiLayout.setOnClickListener(this);

    // 版本信息
    versionText = (TextView) rootView.findViewById(R.id.user_version);
    // Prefixes the installed version name with a lowercase v.
    versionText.setText("v" + AppUtil.getVersionName(getActivity()));

    refreshMessageBadge();
  }

  /**
   * Passes showNewMessage() of the stored list as the flag for tab 4 of the host; with no stored
   * list nothing changes. The host must be a MainActivity or the cast throws ClassCastException.
   */
  private void refreshMessageBadge() {
    NewMessageList newMessageList = LoginDataHelper.getInstance()
        .getNewMessageList();
    if (newMessageList != null) {
      if (newMessageList.showNewMessage()) {
        ((MainActivity) getActivity()).selectTab((byte) 4, true);
      } else {
        ((MainActivity) getActivity()).selectTab((byte) 4, false);
      }
    }

  }

  /**
   * 判断是否有推送消息，登录
   */
  private void loadUserData() {
    // Only a stored user triggers the server check; its answer comes back later as a HasMsgEvent.
    if(LoginDataHelper.getInstance().getUserInfo() != null) {
      userId = LoginDataHelper.getInstance().getUserInfo().userid;
      HttpProcessManager.getInstance().hasMsg(userId,hasMsgType);
    }
  }

  /**
   * 准备用户二维码数据
   */
  private void prepareTwoCode() {
    appChannel = AppUtil.getChannelId();
    // The share text is the string resource formatted with the channel id; text and channel are
    // then handed to SaveTwoCodeUtil, once per onCreateView and once per onResume.
    twoCodeContent = getResources().getString(R.string.share_two_code_content, appChannel);
    SaveTwoCodeUtil.saveShareImage(getActivity(),twoCodeContent, appChannel);
  }

  /**
   * 如果没有登录，显示登录页
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.user_login_name:
      case R.id.user_login_icon:
      case R.id.user_header_layout:
        // Reads the value cached at the last onResume: logged in opens the user info page,
        // otherwise the login page.
        if (loggedIn) {
          LoginUtil.startUserActivity(getActivity(),
              UserFlag.USER_INFO.toString());
        } else {
          LoginUtil.startUserActivity(getActivity(),
              UserFlag.USER_LOGIN.toString());
        }
        break;
      //我的消息中心
      case R.id.user_new_layout:
        if(requireLogin()) {
          // Clears the message flag before opening the message page, so the tab flag is updated at
          // once through setNewFlag.
          setNewFlag(messageKind, false);
          LoginUtil.startUserActivity(getActivity(), UserFlag.MY_NEW.toString());
        }
        break;
      // 我的分享
      case R.id.user_share_title:
        if(requireLogin()) {
          LoginUtil.startUserActivity(getActivity(), UserFlag.MY_SHARE.toString());
        }
        break;
      // wifi 分享
      case R.id.user_wifi_layout:
        // Opens without a login check, unlike the message and share entries.
        ShareWifiActivity.start(getActivity());
        break;
      //设置
      case R.id.user_option_layout:
        LoginUtil.startUserActivity(getActivity(), UserFlag.USER_OPTION.toString());
        break;
      //使用帮助
      case R.id.user_help_layout:
        LoginUtil.startUserActivity(getActivity(), UserFlag.USE_HELP.toString());
        break;
      //检测更新
      case R.id.user_refresh_layout:
        appChannel = AppUtil.getChannelId();
        // Lets the VersionEvent handler show the result; version checks started elsewhere leave
        // this false and show nothing here. Once set it stays true for this instance.
        versionAsked = true;
        HttpProcessManager.getInstance().checkVersion();
        break;
      //关于我们
      case R.id.user_about_layout:
        LoginUtil.startUserActivity(getActivity(), UserFlag.ABOUT_US.toString());
        break;
      default:
        break;
    }
  }

  public void onEventMainThread(HasMsgEvent event) {
    // A non-empty msg other than "0" sets the message flag; "0", empty text or a failed result
    // leave the stored flags unchanged, so this handler never clears the flag.
    if (event.resultCode == 0 && event.hasMsgInfo != null) {
      //消息提示，如果返回0， 不需要提示，如果有值，提示
      if (!TextUtils.isEmpty(event.hasMsgInfo.msg) && !event.hasMsgInfo.msg.equals("0")) {
        setNewFlag(messageKind, true);
      }
    }
  }

  public void onEventMainThread(VersionEvent event) {
    if (versionAsked) {
      showVersionResult(event, getActivity());
    }
  }

  /** The answer to a version check asked for by hand; the VERSION_UPDATE page shows it the same way. */
  public static void showVersionResult(VersionEvent event, Activity activity) {
    if (event.code == 0
        && event.versionInfo != null) {
      int vcode = VersionUtil.getVersionCode(activity);
      // Example: server vcode "12" against installed code 11 shows the update toast and dialog; 11
      // or lower shows the other message. parseInt throws NumberFormatException on a non-numeric
      // vcode, and a nonzero code or null versionInfo shows nothing.
      int codeData = Integer.parseInt(event.versionInfo.data.getVcode());
      if (codeData > vcode) {
        CustomToast.show(activity.getResources().getString(R.string.checek_updateinfo));
        VersionUtil.showUpdateDialog(event.versionInfo, activity);
      } else {
        CustomToast.show(activity.getResources().getString(R.string.checek_edupdateinfo));
      }
    }
  }

  public void onEventMainThread(LoginEvent event) {
    if (event.code == 0
        && event.loginInfo != null) {
      // Name and avatar come from the login response, not LoginDataHelper; loggedIn is not touched
      // here and keeps the value from the last onResume.
      String userAvatar = event.loginInfo.data.userinfo.avatar;
      avatarView.loadImage(userAvatar,false);
      String userName = event.loginInfo.data.userinfo.username;
      userNameView.setText(userName);
    }
  }

  public void onEventMainThread(LoginOutEvent event) {
    if (event.code == 0) {
      // Resets the header to the default avatar and the not-logged-in text; loggedIn keeps its
      // value until the next onResume.
      avatarView.setImageResource(R.drawable.avatar_default);
      userNameView.setText(getResources().getString(R.string.tip_nologin));
      CustomToast.show(getResources().getString(R.string.exit_login_ok));
    }
  }
  /**
   * Returns the cached loggedIn; when false it also opens the login page and shows a toast, so
   * callers only need to skip their own action.
   */
  public Boolean requireLogin(){
    if(!loggedIn){
      LoginUtil.startUserActivity(getActivity(),
          UserFlag.USER_LOGIN.toString());
      CustomToast.show(getResources().getString(R.string.auth_require));
    }
    return loggedIn;
  }

  /**
   * Loads the stored NewMessageList or starts a new one, sets hasMyOrder for kind 0 or
   * hasMyMessage for kind 1, saves it, and sends showNewMessage() to tab 4. Any other kind saves
   * the list unchanged. Example: an order push calls setNewFlag(0, true), which sets hasMyOrder to
   * true before the save.
   */
  private void setNewFlag(int kind, boolean isNew) {
    NewMessageList newMessageList = LoginDataHelper.getInstance()
        .getNewMessageList();
    if (newMessageList == null) {
      newMessageList = new NewMessageList();
    }
    switch (kind) {
      case orderKind:
        newMessageList.hasMyOrder = isNew;
        break;
      case messageKind:
        newMessageList.hasMyMessage = isNew;
        break;
      default:
        break;
    }
    LoginDataHelper.getInstance().saveNewMessageList(newMessageList);
    if (newMessageList.showNewMessage()) {
      ((MainActivity) getActivity()).selectTab((byte) 4, true);
    } else {
      ((MainActivity) getActivity()).selectTab((byte) 4, false);
    }

  }

  /**
   * 收到推送的订单消息
   */
  public void onEventMainThread(PushMessageNewOrderEvent event) {
    setNewFlag(orderKind, true);
  }
  /**
   * 收到推送的消息
   */
  public void onEventMainThread(PushMessageNewMessageEvent event) {
    setNewFlag(messageKind, true);
  }
}
