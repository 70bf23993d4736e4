package com.selnerex.beauty.pages.personal.fragment;

import android.view.View;
import android.widget.EditText;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.login.model.LoginUserInfo;
import com.selnerex.beauty.util.EBConstant.UpdateFlag;

/**
 * Edits the user's nickname and submits it with the USER_NICK flag, as UpdateNameFragment does
 * for the real name.
 */
public class UpdateNickFragment extends UpdateNameFragment {

	@Override
	protected UpdateFlag getFlag() {
		return UpdateFlag.USER_NICK;
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_change_nick;
	}

	@Override
	protected int getTitle() {
		return R.string.update_nick;
	}

	@Override
	protected EditText findValueEdit(View rootView) {
		return (EditText) rootView.findViewById(R.id.et_nick);
	}

	@Override
	protected String getValue(LoginUserInfo userInfo) {
		return userInfo.nickname;
	}

	@Override
	protected void setValue(LoginUserInfo userInfo, String value) {
		userInfo.nickname = value;
	}
}
