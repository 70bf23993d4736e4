package com.selnerex.beauty.pages.personal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnerex.beauty.R;
import com.selnerex.beauty.util.BaseFragment;

/**
 * 使用帮助
 * Shows the use help text; its layout takes the title and the text from the string resources.
 */
public class UseHelpFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_use_help,
				container, false);
		rootView.findViewById(R.id.back_button).setOnClickListener(this);
		return rootView;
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
