/*
 * Builds its children in code rather than from a layout: a spinner, an icon and a gray text,
 * stacked and centred vertically. setEmptyInfo is the one place that switches between them, and it
 * stores state for onClick, which calls the retry listener only while failed. The view is its own
 * click listener and starts in the loading state, so a list shows the spinner before any result
 * arrives.
 */
package com.selnerex.beauty.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.common.device.DeviceUtils;

/**
 * Stands in for a list's content while there is none: state 1 loading (a spinner), state 2
 * failed (a tap retries), state 3 empty (an icon and a text).
 */
public class EBEmptyView extends LinearLayout implements View.OnClickListener {

	public interface OnRetryListener {
		void onRetry();
	}

	/**
	 * There is no constant for the empty state: any value other than 1 or 2 is shown as empty.
	 */
	private static final int STATE_LOADING = 1;
	private static final int STATE_FAILED = 2;

	private ProgressBar progressBar;
	private ImageView iconView;
	private TextView textView;
	private int state;
	private OnRetryListener onRetryListener;

	public EBEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);

		progressBar = new ProgressBar(context);
		addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		iconView = new ImageView(context);
		addView(iconView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		textView = new TextView(context);
		// A size in sp follows the user's font scale setting.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setTextColor(Color.GRAY);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(0, DeviceUtils.dipToPx(context, 10), 0, 0);
		addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// A click anywhere on the view reaches onClick, which ignores it outside the failed state.
		setOnClickListener(this);
		// Called last, after all three children exist, because setEmptyInfo touches each of them.
		setState(STATE_LOADING, null);
	}

	public void setOnRetryListener(OnRetryListener listener) {
		this.onRetryListener = listener;
	}

	/**
	 * Shows the state with its own icon; a null text shows the state's usual text.
	 */
	public void setState(int state, String text) {
		// The icon is chosen by state: the network-error image for failed, the no-data image
		// otherwise, which the loading state then hides.
		setEmptyInfo(state, text, state == STATE_FAILED ? R.drawable.empty_network_error : R.drawable.empty_no_data);
	}

	/**
	 * Shows the state with the given icon (not shown while loading); a null text shows the state's
	 * usual text.
	 */
	public void setEmptyInfo(int state, String text, int iconRes) {
		// The stored state is what onClick checks, so switching to loading after a retry stops
		// further taps from retrying again.
		this.state = state;
		if (state == STATE_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
			iconView.setVisibility(View.GONE);
			textView.setText(text != null ? text : "正在加载...");
		} else {
			progressBar.setVisibility(View.GONE);
			iconView.setVisibility(View.VISIBLE);
			iconView.setImageResource(iconRes);
			if (state == STATE_FAILED) {
				textView.setText(text != null ? text : "加载失败，点击重试");
			} else {
				textView.setText(text != null ? text : "暂无数据");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the failed state retries.
		if (state == STATE_FAILED && onRetryListener != null) {
			onRetryListener.onRetry();
		}
	}
}
