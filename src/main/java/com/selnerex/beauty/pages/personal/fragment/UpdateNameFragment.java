package com.selnerex.beauty.pages.personal.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

import de.greenrobot.event.EventBus;

/**
 * Edits the user's real name and submits it with the USER_NAME flag. The server reply comes back as
 * an UpdateEvent. UpdateNickFragment and UpdatePhoneFragment edit their field the same way and
 * give only their flag, layout, title, field and user value.
 */
public class UpdateNameFragment extends BaseFragment implements View.OnClickListener {
	private View rootView = null;
	private LoadingDlgManager loadingDlg;
	private TextView titleView;
	private ImageButton backButton;
	private TextView submitButton;
	private EditText valueEdit;
	LoginUserInfo userInfo;
	private String valueInput;

	protected UpdateFlag getFlag() {
		return UpdateFlag.USER_NAME;
	}

	protected int getLayout() {
		return R.layout.fragment_change_name;
	}

	protected int getTitle() {
		return R.string.update_name;
	}

	protected EditText findValueEdit(View rootView) {
		return (EditText) rootView.findViewById(R.id.et_name);
	}

	protected String getValue(LoginUserInfo userInfo) {
		return userInfo.username;
	}

	protected void setValue(LoginUserInfo userInfo, String value) {
		userInfo.username = value;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayout(), container, false);
		initViews();
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initViews() {
		loadingDlg = new LoadingDlgManager(getActivity(), false, false);

		titleView = (TextView) rootView.findViewById(R.id.title);
		titleView.setText(this.getResources().getString(getTitle()));
		submitButton = (TextView) rootView.findViewById(R.id.right);
		submitButton.setOnClickListener(this);
		valueEdit = findValueEdit(rootView);
		// Fills the field with the stored value and puts the cursor at its end.
		valueEdit.setText(getValue(LoginDataHelper.getInstance().getUserInfo()));
		valueEdit.setSelection(valueEdit.getText().length());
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
			valueInput = valueEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(valueInput)) {
				String uid = LoginDataHelper.getInstance().getUserInfo().userid;
				loadingDlg.show(1, R.string.loading_data);
				HttpProcessManager.getInstance().updateUser(uid,
						getFlag().toString(), valueInput);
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
		if (evt.resultCode == 0
				&& LoginDataHelper.getInstance().getUserInfo() != null) {
			// valueInput holds the value from the most recent submit. It is written into the cached
			// user before that user is saved and the page closes.
			userInfo = LoginDataHelper.getInstance().getUserInfo();
			setValue(userInfo, valueInput);

			LoginDataHelper.getInstance().saveUserInfo(
					LoginUserInfo.toJsonString(userInfo));
			getActivity().finish();
		} else {
			// A null updateInfo means no response body, so the generic message for code -1 is
			// shown.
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
