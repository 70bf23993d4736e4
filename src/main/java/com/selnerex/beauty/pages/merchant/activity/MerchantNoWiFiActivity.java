/*
 * Hosts a single MerchantNoWiFiFragment in a container and, through its arguments, tells it to
 * show a back button. onCreate drops any saved fragment state, builds a fresh fragment and calls
 * showFragment. showFragment adds the fragment under its class's simple name when that tag is
 * free, sets the back-button flag and commits, then posts loadIfNeeded so that it runs from the
 * view's message queue.
 */
package com.selnerex.beauty.pages.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.merchant.fragment.MerchantNoWiFiFragment;
import com.selnerex.beauty.util.BaseActivity;

public class MerchantNoWiFiActivity extends BaseActivity implements
		View.OnClickListener {
	private MerchantNoWiFiFragment fragment = null;

	public static void start(Context context) {
		if (context != null) {
			Intent intent = new Intent();
			intent.setClass(context, MerchantNoWiFiActivity.class);
			context.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不恢复已保存的fragment状态
		if (savedInstanceState != null) {
			// With this support-library entry removed, no fragments are recreated from saved
			// state, so after recreation the tag lookup in showFragment finds nothing and the new
			// instance is added rather than sitting beside a restored copy.
			savedInstanceState.putParcelable("android:support:fragments", null);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_nowifi);
		fragment = new MerchantNoWiFiFragment();
		showFragment();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back simply finishes the activity; no fragment transaction is popped first.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	private void showFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager != null) {
			String tag = MerchantNoWiFiFragment.class.getSimpleName();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			if (fragmentManager.findFragmentByTag(tag) == null) {
				fragmentTransaction.add(
						R.id.activity_merchant_nowifi_container, fragment, tag);
			}
			// The arguments are filled in before the commit, so the flag is already in place when
			// the fragment is attached; an existing bundle is updated rather than replaced.
			if (fragment.getArguments() == null) {
				Bundle bundle = new Bundle();
				bundle.putBoolean(
						"com.selnerex.KEY_NO_WIFI_SHOW_BACK_BTN", true);
				fragment.setArguments(bundle);
			} else {
				fragment.getArguments().putBoolean(
						"com.selnerex.KEY_NO_WIFI_SHOW_BACK_BTN", true);
			}
			fragmentTransaction.show(fragment);
			fragmentTransaction.commit();
			// Runs on every showFragment call, even when a fragment with this tag was
			// already present and nothing was added; after the commit, so that the fragment has
			// registered for the reply.
			getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					fragment.loadIfNeeded();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_custom_title_layout_back_layout:
			finish();
			break;
		default:
			break;
		}
	}

}
