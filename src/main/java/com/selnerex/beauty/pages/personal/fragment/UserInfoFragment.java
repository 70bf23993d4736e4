/*
 * Shows the logged-in user's profile and starts edits of its fields. Each tapped row either opens
 * the update screen with an UpdateFlag or, for birth, shows a date picker. The fragment is
 * registered on EventBus from onCreate to onDestroy, and its three onEventMainThread handlers
 * receive the results. Changing the avatar runs as a chain: pop window choice, SelectIconHelper
 * pick or capture, SelectIconEvent, upload on a worker thread, then UploadIconEvent. That last
 * handler persists the new URL, seeds the local image cache and reports the change to the server.
 */
package com.selnerex.beauty.pages.personal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.login.event.SelectIconEvent;
import com.selnerex.beauty.pages.login.event.UploadIconEvent;
import com.selnerex.beauty.pages.login.model.LoginUserInfo;
import com.selnerex.beauty.pages.login.util.SelectIconHelper;
import com.selnerex.beauty.pages.personal.event.UpdateEvent;
import com.selnerex.beauty.pages.personal.view.UserPopWindow;
import com.selnerex.beauty.util.AsyncCircleImageView;
import com.selnerex.beauty.util.BaseFragment;
import com.selnerex.beauty.util.CustomToast;
import com.selnerex.beauty.util.EBConstant.UpdateFlag;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoadingDlgManager;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.LoginUtil;
import com.selnerex.common.cache.KFileCacheManager;
import com.selnerex.common.io.FileUtils;
import com.selnerex.common.util.MD5Util;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

public class UserInfoFragment extends BaseFragment implements View.OnClickListener {

	private View rootView = null;

	private AsyncCircleImageView avatarView;

	private TextView birthView;
	private TextView addrView;
	private TextView qqView;
	private TextView nicknameView;
	private TextView usernameView;
	private TextView telnoView;

	private RelativeLayout avatarRow;
	private RelativeLayout nicknameRow;
	private RelativeLayout genderRow;
	private RelativeLayout birthRow;
	private RelativeLayout addrRow;
	private RelativeLayout qqRow;
	private RelativeLayout usernameRow;

	private TextView logoutButton;
	private TextView titleView;

	private ImageButton backButton;
	private LoadingDlgManager loadingDlg;
	private TextView genderView;
	private ProgressBar progressBar;

	/**
	 * Points at LoginDataHelper's current user object. It is reassigned on every fillUserInfo call
	 * and on every successful UpdateEvent.
	 */
	LoginUserInfo userInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.simbie_user_info, container, false);
		initViews();
		initData();
		return rootView;
	}

	/**
	 * Does nothing when no user is logged in. A null field leaves its view's text unchanged rather
	 * than clearing it. Gender "1" shows male, "2" shows female, and any other non-null value
	 * shows not_info.
	 */
	private void fillUserInfo() {
		if (LoginDataHelper.getInstance().getUserInfo() != null) {
			userInfo = LoginDataHelper.getInstance().getUserInfo();

			if (userInfo.username != null) {
				usernameView.setText(userInfo.username);
			}
			if (userInfo.avatar != null) {
				avatarView.loadImage(LoginDataHelper.getInstance().getUserInfo().avatar, false);
			}
			if (userInfo.nickname != null) {
				nicknameView.setText(userInfo.nickname);
			}
			if (userInfo.gender != null) {
				String gender = userInfo.gender;
				if (gender.equals("1")) {
					genderView.setText(getResources().getString(R.string.male));
				} else if (gender.equals("2")) {
					genderView.setText(getResources().getString(R.string.female));
				} else {
					genderView.setText(getResources().getString(R.string.not_info));
				}
			}
			if (userInfo.birth != null) {
				birthView.setText(userInfo.birth);
			}
			if (userInfo.addr != null) {
				addrView.setText(userInfo.addr);
			}
			if (userInfo.telno != null) {
				telnoView.setText(userInfo.telno);
			}
			if (userInfo.qq != null) {
				qqView.setText(userInfo.qq);
			}
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lasts from onCreate to onDestroy, so events still reach the handlers while
		// the fragment is paused or stopped.
		EventBus.getDefault().register(this);
	}

	private void initData() {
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
		// Refilling on every resume makes edits saved on the update screen visible once the user
		// returns here.
		fillUserInfo();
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

	/**
	 * Must run after rootView is inflated, because every lookup goes through it. Each clickable
	 * row and both buttons send taps to onClick. The mobile number view gets a value but has no
	 * row listener, so it cannot be edited from here.
	 */
	private void initViews() {

		loadingDlg = new LoadingDlgManager(getActivity(), false, false);
		progressBar = (ProgressBar) rootView.findViewById(R.id.loading_bar);

		titleView = (TextView) rootView.findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.personal_data));

		avatarView = (AsyncCircleImageView) rootView.findViewById(R.id.iv_avatar);
		nicknameView = (TextView) rootView.findViewById(R.id.tv_nickname);

		usernameView = (TextView) rootView.findViewById(R.id.tv_username);
		genderView = (TextView) rootView.findViewById(R.id.tv_gender);
		birthView = (TextView) rootView.findViewById(R.id.tv_birth);
		addrView = (TextView) rootView.findViewById(R.id.tv_addr);
		telnoView = (TextView) rootView.findViewById(R.id.tv_mobile);
		qqView = (TextView) rootView.findViewById(R.id.tv_qq);

		avatarRow = (RelativeLayout) rootView.findViewById(R.id.rl_avatar);
		avatarRow.setOnClickListener(this);
		nicknameRow = (RelativeLayout) rootView.findViewById(R.id.rl_nickname);
		nicknameRow.setOnClickListener(this);
		usernameRow = (RelativeLayout) rootView.findViewById(R.id.rl_username);
		usernameRow.setOnClickListener(this);
		genderRow = (RelativeLayout) rootView.findViewById(R.id.rl_gender);
		genderRow.setOnClickListener(this);
		birthRow = (RelativeLayout) rootView.findViewById(R.id.rl_birth);
		birthRow.setOnClickListener(this);
		addrRow = (RelativeLayout) rootView.findViewById(R.id.rl_addr);
		addrRow.setOnClickListener(this);
		qqRow = (RelativeLayout) rootView.findViewById(R.id.rl_qq);
		qqRow.setOnClickListener(this);

		logoutButton = (TextView) rootView.findViewById(R.id.btn_logout);
		logoutButton.setOnClickListener(this);

		backButton = (ImageButton) rootView.findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			getActivity().finish();
			break;
		case R.id.rl_avatar:
			showPopWindow();
			break;
		case R.id.rl_nickname:
			LoginUtil.startUpdateInfoActivity(getActivity(), UpdateFlag.USER_NICK.toString());
			break;
		case R.id.rl_username:
			LoginUtil.startUpdateInfoActivity(getActivity(), UpdateFlag.USER_NAME.toString());
			break;
		case R.id.rl_gender:
			LoginUtil.startUpdateInfoActivity(getActivity(), UpdateFlag.USER_SEX.toString());
			break;
		case R.id.rl_birth:
			// Reads birth straight from LoginDataHelper without a null check, so a user must be
			// logged in when this row is tapped.
			String birth = LoginDataHelper.getInstance().getUserInfo().birth;
			DatePickerFragment.showDatePicker(getFragmentManager(), birth);
			break;
		case R.id.rl_addr:
			LoginUtil.startUpdateInfoActivity(getActivity(), UpdateFlag.USER_PLACE.toString());
			break;
		case R.id.rl_qq:
			LoginUtil.startUpdateInfoActivity(getActivity(), UpdateFlag.USER_QQ.toString());
			break;
		case R.id.btn_logout:
			// Logs out first, then closes the hosting activity.
			LoginDataHelper.getInstance().logout(getActivity());
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	final private int requestCode = 102;

	/**
	 * Acts only when resultCode is 0 and updateInfo is non-null. It refreshes just the birth text;
	 * the other fields are refreshed by fillUserInfo on resume.
	 */
	public void onEventMainThread(UpdateEvent event) {
		if (event.resultCode == 0 && event.updateInfo != null) {

			if (LoginDataHelper.getInstance().getUserInfo() != null) {
				userInfo = LoginDataHelper.getInstance().getUserInfo();
				if (userInfo.birth != null) {
					birthView.setText(userInfo.birth);
				}
			}
		}
	}

	/**
	 * Kept as a field so popClickListener can dismiss the window it belongs to.
	 */
	UserPopWindow popWindow;

	/**
	 * Each call builds a new window, anchored at the bottom centre of the activity's user_layout
	 * view.
	 */
	private void showPopWindow() {
		// 实例化UserPopWindow
		popWindow = new UserPopWindow(getActivity(), popClickListener);
		// 显示窗口 设置layout在PopupWindow中显示的位置
		popWindow.showAtLocation((View) getActivity().findViewById(R.id.user_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Dismisses the window before acting on the choice. Gallery calls pickPhoto and camera calls
	 * takePhoto. Any other id only closes the window.
	 */
	private View.OnClickListener popClickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			popWindow.dismiss();
			switch (v.getId()) {
			case R.id.dialog_camera_select_from_gallery:
				SelectIconHelper.getInstance().pickPhoto(getActivity());
				break;
			case R.id.dialog_camera_photograph:
				SelectIconHelper.getInstance().takePhoto(getActivity());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Continues only when resultCode is 0 and data is present. The progress bar is shown and the
	 * upload started only if handleSelectResult returns true. The upload runs on a new thread to
	 * keep the network call off the main thread. An IOException is printed, and the progress bar
	 * stays as it was.
	 */
	public void onEventMainThread(SelectIconEvent event) {
		if (event != null) {
			int resultCode = event.getResultCode();
			Intent data = event.getData();
			if (resultCode == 0 && data != null) {
				try {
					if (SelectIconHelper.getInstance().handleSelectResult(data, getActivity(), avatarView)) {
						progressBar.setVisibility(View.VISIBLE);
						new Thread(new Runnable() {
							@Override
							public void run() {
								uploadIcon();
							}
						}).start();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Runs on the worker thread started above. It uploads the file at the static
	 * SelectIconHelper.iconPath, so that path must already be set by handleSelectResult.
	 */
	final void uploadIcon() {
		HttpProcessManager.getInstance().uploadHeadPhoto(SelectIconHelper.iconPath);
	}

	/**
	 * Hides the progress bar on every outcome. Success needs code 0 and a non-empty path. The new
	 * URL is stored on the shared user object and saved as JSON before any cache work.
	 */
	public void onEventMainThread(UploadIconEvent event) {
		progressBar.setVisibility(View.GONE);
		if (event.code == 0 && !TextUtils.isEmpty(event.path)) {
			LoginDataHelper.getInstance().getUserInfo().avatar = event.path;
			LoginDataHelper.getInstance().saveUserInfo(LoginUserInfo.toJsonString(LoginDataHelper.getInstance().getUserInfo()));
			File iconFile = new File(SelectIconHelper.iconPath);

			// If no cache path is available, the cache copy, the image reload and the server
			// update are all skipped, but the success toast is still shown.
			String savePath = KFileCacheManager.getInstance().getCachePath(getActivity());
			if (!TextUtils.isEmpty(savePath)) {
				String avatarUrl = LoginDataHelper.getInstance().getUserInfo().avatar;
				// Put the local icon into the image cache under the new avatar URL
				String cachedPath = savePath + "/wifi510/image" + File.separatorChar + MD5Util.getMD5(avatarUrl);
				File cachedFile = new File(cachedPath);
				// Deletes any old entry first so the copy replaces it.
				if (cachedFile != null && cachedFile.exists()) {
					cachedFile.delete();
				}
				FileUtils.copyFile(iconFile, cachedFile);
				// event.path is the same value as avatarUrl, since it was assigned to avatar just
				// above.
				avatarView.loadImage(event.path, false);

				String userId = LoginDataHelper.getInstance().getUserInfo().userid;
				// Sends the new avatar URL to the server under the USER_HEAD flag, after the local
				// state is already updated.
				HttpProcessManager.getInstance().updateUser(userId, UpdateFlag.USER_HEAD.toString(), avatarUrl);
			}

			CustomToast.show(getResources().getString(R.string.icon_change_success));

		} else {
			CustomToast.show(getResources().getString(R.string.icon_change_fail));
		}

	}

}
