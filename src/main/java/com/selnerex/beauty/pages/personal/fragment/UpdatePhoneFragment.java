/*
 * Runs UpdateNameFragment's flow for the phone number, reading and writing LoginUserInfo.telno.
 */
package com.selnerex.beauty.pages.personal.fragment;

import android.view.View;
import android.widget.EditText;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.login.model.LoginUserInfo;
import com.selnerex.beauty.util.EBConstant.UpdateFlag;
import com.selnerex.beauty.util.PhoneEditText;

/**
 * Edits the user's phone number and submits it with the USER_PHONE flag, as UpdateNameFragment
 * does for the real name.
 */
public class UpdatePhoneFragment extends UpdateNameFragment {

	public UpdatePhoneFragment() {
		super(UpdateFlag.USER_PHONE, R.layout.fragment_change_phone, R.string.update_phone, R.id.et_phone);
	}

	@Override
	protected EditText findValueEdit(View rootView, int editId) {
		// The id names a PhoneEditText, not an EditText, so the default cast would fail; the inner
		// EditText it hands back is the one filled and read.
		return ((PhoneEditText) rootView.findViewById(editId)).getPhoneEdit();
	}

	@Override
	protected String getValue(LoginUserInfo userInfo) {
		return userInfo.telno;
	}

	@Override
	protected void setValue(LoginUserInfo userInfo, String value) {
		userInfo.telno = value;
	}
}
