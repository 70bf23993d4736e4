/*
 * Shows the status card for the linked WiFi network. showLinkedWiFi stores the listener and SSID.
 * It then either plays a connecting animation for four seconds or goes straight to the connected
 * state. The SSID text goes through updateHandler, so it lands on a later pass of the looper.
 * Child views are found in onFinishInflate, so the card must come from an XML layout first.
 * Detaching from the window drops the pending four-second switch.
 */
package com.selnerex.beauty.pages.wifi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.wifi.model.LinkedWiFi;

public class WiFiShowStatusView extends LinearLayout implements View.OnClickListener {

	private LinearLayout linkLayout;
	String wifiName;
	TextView ssidText;
	TextView actionButton;
	private ImageView statusIcon;
	private TextView statusText;
	private Context context;
	private Handler handler = new Handler();
	private OnShowStatusViewClickedListener listener;
	AnimationDrawable animation;
	private RelativeLayout wrapperLayout;
	public WiFiShowStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflates the card layout straight into this LinearLayout; the child fields stay null
		// until onFinishInflate runs.
		LayoutInflater.from(context).inflate(R.layout.view_status_card, this);
	}

	// Plays the connecting animation for four seconds, then switches to the connected state.
	public void showLinkedWiFi(LinkedWiFi linkedWiFi, boolean showConnecting, OnShowStatusViewClickedListener _listener) {
		// A null network or listener leaves the card untouched, and clicks keep going to any
		// earlier listener.
		if (linkedWiFi == null || _listener == null) return;
		listener = _listener;
		wifiName = linkedWiFi.ssid;
		// Queued rather than applied now, so the SSID appears after this method returns; the
		// connecting case also makes it unclickable.
		updateHandler.sendEmptyMessage(showConnecting ? msgDisable : msgEnable);
		if(showConnecting) {
			statusIcon.setBackgroundResource(R.drawable.drawable_share_wifi);
			 // The cast needs the background resource to be an AnimationDrawable; clearing the
			 // image next lets that animated background show.
			 animation = (AnimationDrawable)statusIcon.getBackground();
			statusIcon.setImageDrawable(null); 
			animation.start();
			statusText.setText(context.getString(R.string.wifi_connecting));
			actionButton.setVisibility(View.INVISIBLE);
			// Each call posts its own runnable, so two calls within four seconds both end in
			// showConnected.
			handler.postDelayed(new Runnable(){
				@Override
				public void run() {
					if(animation!=null){
						animation.stop();
					}
					showConnected();
				} 
				
			}, 4000);
		}else{
			
			showConnected();
		}
	}

	final void showConnected() {
		statusIcon.setImageResource(R.drawable.icon_connected);
		statusText.setText(context.getString(R.string.wifi_connectd));
		actionButton.setVisibility(View.VISIBLE);
		statusIcon.setBackgroundResource(R.drawable.drawable_connected);
	}
	
	@SuppressLint("NewApi") 
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		linkLayout = (LinearLayout) findViewById(R.id.link_to_detail);
		ssidText = (TextView) findViewById(R.id.merchant_name);
		actionButton = (TextView) findViewById(R.id.action_button);
		actionButton.setOnClickListener(this);
		statusIcon = (ImageView) findViewById(R.id.status_icon);
		statusText = (TextView) findViewById(R.id.status_detail);
		wrapperLayout = (RelativeLayout) findViewById(R.id.wrapper_layout);
		wrapperLayout.setOnClickListener(this);
		linkLayout.setOnClickListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes the pending 4000 ms runnable so it cannot touch the views after the card leaves
		// the window.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.link_to_detail: 
			// Both the detail link and the whole wrapper open info; listener is null until
			// showLinkedWiFi succeeds, so earlier taps do nothing.
			case R.id.wrapper_layout: if (listener != null) listener.onInfoClicked(); break;
			case R.id.action_button: if (listener != null) listener.onCancelClicked(); break;
		}
	}

	public static interface OnShowStatusViewClickedListener {
		public void onInfoClicked();
		public void onCancelClicked();
	}
	/**
	 * msgEnable and msgDisable are declared below but, as final ints with constant values, they
	 * count as compile-time constants and can be case labels.
	 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgEnable:
				ssidText.setClickable(true);
				ssidText.setText(wifiName);
				break;
			case msgDisable:

				ssidText.setClickable(false);
				ssidText.setText(wifiName);
				break;
			}
		}
	};
	private final int msgEnable = 1;
	private final int msgDisable = 2;

}
