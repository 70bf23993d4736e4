/*
 * Serves as the template for the three profile-field editors. The constructor arguments pick the
 * layout, title, edit field and update flag, and findValueEdit, getValue and setValue are the
 * hooks subclasses override. onCreateView fills the field from the stored user; a tap on the right
 * button trims the text and sends it with the flag. The UpdateEvent handler then writes the
 * remembered input into the stored user and closes the page. EventBus registration runs from
 * onCreate to onDestroy, so replies are heard for the fragment's whole life.
 */
package com.selnerex.beauty.pages.personal.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.login.model.LoginUserInfo;
import com.selnerex.beauty.pages.personal.event.UpdateEvent;
import com.selnerex.beauty.util.BaseFragment;
import com.selnerex.beauty.util.CustomToast;
import com.selnerex.beauty.util.EBConstant.UpdateFlag;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoginDataHelper;

import de.greenrobot.event.EventBus;

/**
 * Edits the user's real name and submits it with the USER_NAME flag. The server reply comes back as
 * an UpdateEvent. UpdateNickFragment and UpdatePhoneFragment edit their field the same way and
 * give only their flag, layout, title, field and user value.
 */
public class UpdateNameFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Sent as its toString() with the update request, so it names the field the server changes.
	 */
	private final UpdateFlag flag;
	private final int layoutId;
	private final int titleId;
	private final int editId;
	private EditText valueEdit;
	/**
	 * The trimmed text from the last submit, kept so the success handler stores exactly what was
	 * sent, not what the field holds when the reply arrives.
	 */
	private String valueInput;

	/**
	 * The public no-argument constructor is the one the framework calls when it recreates the
	 * fragment; it fixes the real-name settings.
	 */
	public UpdateNameFragment() {
		this(UpdateFlag.USER_NAME, R.layout.fragment_change_name, R.string.update_name, R.id.et_name);
	}

	/**
	 * Package-private, for the subclasses that pass their own flag, layout, title and edit id.
	 */
	UpdateNameFragment(UpdateFlag flag, int layoutId, int titleId, int editId) {
		this.flag = flag;
		this.layoutId = layoutId;
		this.titleId = titleId;
		this.editId = editId;
	}

	/**
	 * Hook for layouts where the EditText sits inside another view; the default casts the view
	 * found under the id.
	 */
	protected EditText findValueEdit(View rootView, int editId) {
		return (EditText) rootView.findViewById(editId);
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
		View rootView = inflater.inflate(layoutId, container, false);
		((TextView) rootView.findViewById(R.id.title)).setText(titleId);
		rootView.findViewById(R.id.right).setOnClickListener(this);
		rootView.findViewById(R.id.btn_back).setOnClickListener(this);
		valueEdit = findValueEdit(rootView, editId);
		// Fills the field with the stored value and puts the cursor at its end.
		valueEdit.setText(getValue(LoginDataHelper.getInstance().getUserInfo()));
		valueEdit.setSelection(valueEdit.getText().length());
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			getActivity().finish();
			break;
		case R.id.right:
			valueInput = valueEdit.getText().toString().trim();
			// Empty or whitespace-only input sends nothing and opens no loading dialog; only the
			// failure toast shows.
			if (!TextUtils.isEmpty(valueInput)) {
				String uid = LoginDataHelper.getInstance().getUserInfo().userid;
				showLoadingDialog(R.string.loading_data, getActivity());
				HttpProcessManager.getInstance().updateUser(uid,
						flag.toString(), valueInput);
			} else {
				CustomToast.show(this.getResources().getString(R.string.update_failed));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the main thread for each posted UpdateEvent and closes the loading dialog first,
	 * whatever the outcome.
	 */
	public void onEventMainThread(UpdateEvent evt) {
		dismissLoadingDialog();
		// Success needs both code 0 and a stored user; without a user the error branch runs even
		// on code 0.
		if (evt.resultCode == 0
				&& LoginDataHelper.getInstance().getUserInfo() != null) {
			LoginUserInfo userInfo = LoginDataHelper.getInstance().getUserInfo();
			setValue(userInfo, valueInput);

			// The changed user is written back as JSON, so the new value outlasts this page.
			LoginDataHelper.getInstance().saveUserInfo(
					LoginUserInfo.toJsonString(userInfo));
			getActivity().finish();
		} else {
			// With no updateInfo the message is looked up for code -1 and a null text; otherwise
			// the server's own code and message are used.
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
