/*
 * Edits the QQ value of the logged-in user. initViews fills the editor from the stored user info,
 * and the submit view sends the trimmed text through HttpProcessManager.updateUser with the
 * USER_QQ flag. The UpdateEvent reply on the main thread writes the value into the shared user
 * info, saves it as JSON and finishes the activity. The typed text is kept in qqInput between the
 * click and the reply, because the success handler copies it from there and not from the event.
 */
package com.selnerex.beauty.pages.personal.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import com.selnerex.beauty.util.PhoneEditText;

import de.greenrobot.event.EventBus;

public class UpdateQQFragment extends BaseFragment implements View.OnClickListener {
	private View rootView = null;
	private LoadingDlgManager loadingDlg;
	private TextView titleView;
	private ImageButton backButton;
	private TextView submitButton;
	private PhoneEditText qqEdit;
	LoginUserInfo userInfo;
	/**
	 * Set on each submit and read by the success handler; null until the first submit.
	 */
	private String qqInput;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_change_qq, container,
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
		titleView.setText(this.getResources().getString(R.string.update_qq));
		submitButton = (TextView) rootView.findViewById(R.id.right);
		submitButton.setOnClickListener(this);
		qqEdit = (PhoneEditText) rootView.findViewById(R.id.et_qq);
		// getUserInfo() is dereferenced without a null check here and again on submit, so a
		// logged-in user must exist when this screen opens.
		qqEdit.getPhoneEdit()
				.setText(LoginDataHelper.getInstance().getUserInfo().qq);
		// Puts the cursor after the prefilled text; for a five-character value the selection index
		// is 5.
		qqEdit.getPhoneEdit().setSelection(qqEdit.getPhoneEdit().getText().length());
		// Called after the text is set programmatically, so the widget sees the prefilled value.
		qqEdit.refreshState();
		backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			getActivity().finish();
			break;
		case R.id.right:
			qqInput = qqEdit.getPhoneEdit().getText().toString().trim();
			if (qqInput != null) {
				// The reply comes back through onEventMainThread(UpdateEvent), not from this call.
				String uid = LoginDataHelper.getInstance().getUserInfo().userid;
				HttpProcessManager.getInstance().updateUser(uid,
						UpdateFlag.USER_QQ.toString(), qqInput);
			}else{
				CustomToast.show(this.getResources().getString(R.string.update_failed));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Success needs both resultCode 0 and a stored user; a 0 reply with no stored user falls into
	 * the else branch and shows an error toast, using code -1 if updateInfo is null.
	 */
	public void onEventMainThread(UpdateEvent evt) {
		loadingDlg.dismiss();
		if (evt.resultCode == 0
				&& LoginDataHelper.getInstance().getUserInfo() != null) {
			userInfo = LoginDataHelper.getInstance().getUserInfo();
			userInfo.qq = qqInput;

			LoginDataHelper.getInstance().saveUserInfo(
					LoginUserInfo.toJsonString(userInfo));
			getActivity().finish();
		} else {
			if (evt.updateInfo == null) {
				CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(
						-1, null));
			} else {
				CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(
						evt.updateInfo.code, evt.updateInfo.msg));
			}
		}
	}
}
