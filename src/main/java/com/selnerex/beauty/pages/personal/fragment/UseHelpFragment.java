/*
 * Inflates a static page chosen by getLayoutId and wires only its back button; a subclass changes
 * the page by overriding that one method.
 */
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
		// The layout comes from the overridable method, not a fixed id, so a subclass's page is
		// the one inflated here.
		View rootView = inflater.inflate(getLayoutId(), container, false);
		rootView.findViewById(R.id.back_button).setOnClickListener(this);
		return rootView;
	}

	/** The page's layout, holding its title, its text and the back button. */
	protected int getLayoutId() {
		return R.layout.fragment_use_help;
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener, so the default case is never reached.
		switch (v.getId()) {
		case R.id.back_button:
			// Back to the page that opened this one (the register page or about us), or out.
			getActivity().onBackPressed();
			break;
		default:
			break;
		}
	}
}
