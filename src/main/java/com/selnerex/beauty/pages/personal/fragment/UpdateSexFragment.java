/*
 * Lets the user choose between two gender rows and submits the choice. initViews marks the stored
 * value by hiding the check icon of the other option. Clicks on the rows swap the icons and set
 * gender, and submit sends gender as a string with the USER_SEX flag. The UpdateEvent reply on the
 * main thread copies gender into the shared user info, saves it as JSON and finishes the activity.
 */
package com.selnerex.beauty.pages.personal.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.login.model.LoginUserInfo;
import com.selnerex.beauty.pages.personal.event.UpdateEvent;
import com.selnerex.beauty.util.BaseFragment;
import com.selnerex.beauty.util.CustomToast;
import com.selnerex.beauty.util.EBConstant.UpdateFlag;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoadingDlgManager;
import com.selnerex.beauty.util.LoginDataHelper;

import de.greenrobot.event.EventBus;

public class UpdateSexFragment extends BaseFragment implements View.OnClickListener {
	private View rootView = null;
	private LoadingDlgManager loadingDlg;
	private TextView titleView;
	private ImageButton backButton;
	private TextView submitButton;
	private LinearLayout femaleLayout;
	private LinearLayout maleLayout;
	private ImageView femaleIcon;
	private ImageView maleIcon;
	/**
	 * Male row sets 1 and female row sets 2; it stays 0 when no gender is stored, and otherwise
	 * holds whatever value was parsed from the stored string.
	 */
	private int gender;
	LoginUserInfo userInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_change_sex, container,
				false);
		initViews();
		loadData();
		return rootView;
	}

	private void loadData() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		loadingDlg = new LoadingDlgManager(getActivity(), false, false);

		titleView = (TextView) rootView.findViewById(R.id.title);
		titleView.setText(this.getResources().getString(R.string.set_your_sex));
		submitButton = (TextView) rootView.findViewById(R.id.right);
		submitButton.setOnClickListener(this);
		femaleLayout = (LinearLayout) rootView
				.findViewById(R.id.rl_switch_female);
		femaleLayout.setOnClickListener(this);
		maleLayout = (LinearLayout) rootView.findViewById(R.id.rl_switch_male);
		maleLayout.setOnClickListener(this);
		femaleIcon = (ImageView) rootView.findViewById(R.id.iv_female);
		maleIcon = (ImageView) rootView.findViewById(R.id.iv_male);
		backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		// A stored value that is not an integer makes parseInt throw NumberFormatException here;
		// when the value is null, both icons keep their layout visibility and gender stays 0.
		if (LoginDataHelper.getInstance().getUserInfo().gender != null) {
			gender = Integer.parseInt(LoginDataHelper.getInstance()
					.getUserInfo().gender);
			// Stored "1" leaves only the male check visible, "2" only the female one, and anything
			// else, such as "0", hides both.
			if (gender == 1) {
				femaleIcon.setVisibility(View.GONE);
			} else if (gender == 2) {
				maleIcon.setVisibility(View.GONE);
			} else {
				femaleIcon.setVisibility(View.GONE);
				maleIcon.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			getActivity().finish();
			break;
		case R.id.rl_switch_female:
			femaleIcon.setVisibility(View.VISIBLE);
			maleIcon.setVisibility(View.GONE);
			// 2 for the female row, the same encoding initViews uses when reading the stored
			// value.
			gender = 2;
			break;
		case R.id.rl_switch_male:
			maleIcon.setVisibility(View.VISIBLE);
			femaleIcon.setVisibility(View.GONE);
			gender = 1;
			break;
		case R.id.right:
			// With nothing stored and no row tapped, gender is 0, which passes this test and is
			// sent as "0".
			if (gender >= 0) {
				String uid = LoginDataHelper.getInstance().getUserInfo().userid;
				HttpProcessManager.getInstance().updateUser(uid,
						UpdateFlag.USER_SEX.toString(), gender + "");
			} else {
				CustomToast.show(this.getResources().getString(R.string.update_failed));
			}
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(UpdateEvent evt) {
		loadingDlg.dismiss();
		if (evt.resultCode == 0) {
			if (LoginDataHelper.getInstance().getUserInfo() != null) {
				userInfo = LoginDataHelper.getInstance().getUserInfo();
				// Copies the field's current value, so a row tapped after submit but before the
				// reply is what gets saved.
				userInfo.gender = gender + "";

				LoginDataHelper.getInstance().saveUserInfo(
						LoginUserInfo.toJsonString(userInfo));
				getActivity().finish();
			}
		} else {
			if (evt.updateInfo == null) {
				// With no updateInfo in the reply, code -1 and a null message select the error
				// text.
				CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(
						-1, null));
			} else {
				CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(
						evt.updateInfo.code, evt.updateInfo.msg));
			}
		}
	}
}
