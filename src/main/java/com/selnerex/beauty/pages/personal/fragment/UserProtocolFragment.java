/*
 * Changes only the layout UseHelpFragment inflates; the back button and its handling are
 * inherited.
 */
package com.selnerex.beauty.pages.personal.fragment;

import com.selnerex.beauty.R;

/**
 * 注册协议
 * Shows the user protocol text like the use help page does, from its own layout.
 */
public class UserProtocolFragment extends UseHelpFragment {

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_user_protocol;
	}
}
