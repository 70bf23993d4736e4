/*
 * Reuses UpdateNameFragment's whole flow, swapping in the nick layout, title, edit id and flag,
 * and reads and writes LoginUserInfo.nickname through the two hooks.
 */
package com.selnerex.beauty.pages.personal.fragment;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.login.model.LoginUserInfo;
import com.selnerex.beauty.util.EBConstant.UpdateFlag;

/**
 * Edits the user's nickname and submits it with the USER_NICK flag, as UpdateNameFragment does
 * for the real name.
 */
public class UpdateNickFragment extends UpdateNameFragment {

	public UpdateNickFragment() {
		super(UpdateFlag.USER_NICK, R.layout.fragment_change_nick, R.string.update_nick, R.id.et_nick);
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
