/*
 * Reads the message straight from the hosting activity's intent extras into four TextViews each
 * time the view is made, and sends any click back through onBackPressed.
 */
package com.selnerex.beauty.pages.personal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.util.BaseFragment;

/**
 * 消息详情
 * Shows the message that LoginUtil.startUserActivityWithNews put into the intent as the extras
 * from, title, content and uptime. UserActivity keeps getIntent() on the latest intent, so the
 * view shows the message it was added for.
 */
public class UserNewsDetailFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_news_detail,
				container, false);
		// A missing extra comes back as null; TextView.setText then shows an empty field rather
		// than failing.
		Intent intent = getActivity().getIntent();
		((TextView) rootView.findViewById(R.id.news_detail_type)).setText(intent.getStringExtra("from"));
		((TextView) rootView.findViewById(R.id.news_detail_title)).setText(intent.getStringExtra("title"));
		((TextView) rootView.findViewById(R.id.news_detail_time)).setText(intent.getStringExtra("uptime"));
		((TextView) rootView.findViewById(R.id.news_detail_content)).setText(intent.getStringExtra("content"));
		rootView.findViewById(R.id.back_button).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener, so no id check is needed.
		getActivity().onBackPressed();
	}
}
