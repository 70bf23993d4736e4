package com.selnerex.beauty.pages.personal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.util.BaseFragment;

/**
 * 注册协议
 * Shows the user protocol text from the string resources in a scrolling view.
 */
public class UserProtocolFragment extends BaseFragment implements View.OnClickListener {
	private View rootView = null;
	private TextView titleView, contentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_user_protocol,
				container, false);
		initViews();
		return rootView;
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		titleView = (TextView) rootView.findViewById(R.id.top_text);
		titleView.setText(getResources().getString(R.string.user_protocol_title));

		contentView = (TextView) rootView.findViewById(R.id.protocol_view);
		contentView.setText(getResources().getString(R.string.user_protocol_content));

		rootView.findViewById(R.id.back_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			getActivity().finish();
			break;
		default:
			break;
		}
	}
}
