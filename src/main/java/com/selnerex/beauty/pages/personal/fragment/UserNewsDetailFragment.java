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
	private View rootView = null;
	private TextView titleView, fromView, newsTitleView, uptimeView, contentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_news_detail,
				container, false);
		initViews();
		return rootView;
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		titleView = (TextView) rootView.findViewById(R.id.top_text);
		titleView.setText(getResources().getString(R.string.news_detail));

		Intent intent = getActivity().getIntent();
		fromView = (TextView) rootView.findViewById(R.id.news_detail_type);
		fromView.setText(intent.getStringExtra("from"));
		newsTitleView = (TextView) rootView.findViewById(R.id.news_detail_title);
		newsTitleView.setText(intent.getStringExtra("title"));
		uptimeView = (TextView) rootView.findViewById(R.id.news_detail_time);
		uptimeView.setText(intent.getStringExtra("uptime"));
		contentView = (TextView) rootView.findViewById(R.id.news_detail_content);
		contentView.setText(intent.getStringExtra("content"));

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
