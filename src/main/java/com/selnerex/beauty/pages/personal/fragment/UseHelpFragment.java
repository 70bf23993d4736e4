package com.selnerex.beauty.pages.personal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.util.BaseFragment;

/**
 * 使用帮助
 * Shows the help text from the string resources in a scrolling view.
 */
public class UseHelpFragment extends BaseFragment implements View.OnClickListener {
	private View rootView = null;
	private TextView titleView, contentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_use_help,
				container, false);
		initViews();
		return rootView;
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		titleView = (TextView) rootView.findViewById(R.id.top_text);
		titleView.setText(getResources().getString(R.string.use_help_title));

		contentView = (TextView) rootView.findViewById(R.id.help_contents);
		contentView.setText(getResources().getString(R.string.use_help_content));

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
