/*
 * Screen where the user picks a scanned WiFi network, enters its password and shares it. Picking
 * goes through a chooser dialog that calls back onWiFiChosen. Submitting checks that a network is
 * chosen, that location and scan results exist and that WiFi is on, then shows a loading dialog
 * and connects through EBWiFiManager. After a successful connection the network is reported, and
 * each ShareWiFiSelfEvent either schedules a retry two seconds later or closes the loading dialog.
 * Helper classes in this package read mCurrentSelectWiFi and mWiFiManager directly, so those
 * fields are package-private.
 */
package com.selnerex.beauty.pages.personal.sharewifi.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.personal.sharewifi.event.ShareWiFiSelfEvent;
import com.selnerex.beauty.pages.personal.view.ShareChooseWiFiDialog.OnShareChooseWiFiDialogListener;
import com.selnerex.beauty.pages.wifi.EBWiFiManager;
import com.selnerex.beauty.pages.wifi.model.LinkedWiFi;
import com.selnerex.beauty.pages.wifi.model.ShowWiFiData;
import com.selnerex.beauty.statistics.StatisticsUtil;
import com.selnerex.beauty.util.BaseActivity;
import com.selnerex.beauty.util.CustomToast;
import com.selnerex.beauty.util.DialogUtil;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.LoginLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享WiFi页面
 */
public class ShareWifiActivity extends BaseActivity implements
        android.view.View.OnClickListener,
        OnShareChooseWiFiDialogListener
{
	/**
	 * Network picked in the chooser, null until a choice is made; WifiConnectListener reads it
	 * once the connection succeeds.
	 */
	ShowWiFiData mCurrentSelectWiFi;

	private RelativeLayout mSelectWiFiLayout;

	WifiManager mWiFiManager;

	private TextView mWiFiNameView;

	private TextView mTitleView;

	private EditText mPwdText;

	/**
	 * Password from the last submit; an empty field is stored as an empty string.
	 */
	private String mPwd = "";

	private FrameLayout mBackCommonView;

	private Button mShareCancel;

	private Button mShareOk;

	public static void start( Context context )
	{
		if( context != null )
		{
			Intent intent = new Intent( context, ShareWifiActivity.class );
			context.startActivity( intent );
		}
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Registered here and unregistered in onDestroy, so onEventMainThread receives share
		// events only while the activity is alive.
		EventBus.getDefault().register( this );
		setContentView( R.layout.activity_share_wife );
		initViews();
	}

	private void initViews()
	{
		mWiFiManager = (WifiManager) getSystemService( Context.WIFI_SERVICE );
		mSelectWiFiLayout = (RelativeLayout) findViewById( R.id.select_wifi_ssid );

		mBackCommonView = (FrameLayout) findViewById( R.id.back_common_title_icon );
		mSelectWiFiLayout.setOnClickListener( this );
		mBackCommonView.setOnClickListener( this );

		mShareCancel = (Button) findViewById( R.id.share_wifi_cancel );
		mShareOk = (Button) findViewById( R.id.share_wifi_ok );
		mWiFiNameView = (TextView) findViewById( R.id.tv_share_wifi_name );

		mTitleView = (TextView) findViewById( R.id.txt_common_title );
		mPwdText = (EditText) findViewById( R.id.share_wifi_pwd );

		mTitleView.setText( getString( R.string.share_wifi_ssid ) );
		mShareCancel.setOnClickListener( this );
		mShareOk.setOnClickListener( this );
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// scan WiFi
		if( mWiFiManager != null )
		{
			// A fresh scan on each resume feeds the results that isWifiReady and the chooser rely
			// on.
			mWiFiManager.startScan();
		}
		// The result is ignored; the call only shows the not-ready dialog when location or scan
		// results are missing.
		isWifiReady();
	}

	@Override
	protected void onDestroy()
	{
		EventBus.getDefault().unregister( this );
		super.onDestroy();
	}

	private void showWifiDisabledDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder( this );
		builder.setMessage( "WiFi已关闭，请点击打开！" );
		builder.setPositiveButton( "立即开启",
		        new WifiEnableClickListener( this ) );
		builder.create().show();
	}

	private boolean isWifiReady()
	{
		List<ScanResult> results = mWiFiManager.getScanResults();
		// Ready requires both a valid stored location and at least one scan result; a null or
		// empty list shows the dialog and returns false.
		if( !LoginDataHelper.getInstance().hasValidLocation()
		        || ( results == null || results.isEmpty() ) )
		{
			DialogUtil.getInstance().showWifiNotReadyDialog( this );
			return false;
		}
		return true;
	}

	private void showWifiChooser()
	{
		hideSoftKeyboard( mPwdText.getWindowToken() );
		if( !EBWiFiManager.getInstance().isWifiEnabled() )
		{
			showWifiDisabledDialog();
		} else
		{
			isWifiReady();

			ArrayList<ShowWiFiData> wifiList = EBWiFiManager.getInstance()
			        .getScannedWiFiList();
			if( wifiList != null && !wifiList.isEmpty() )
			{
				// The chooser gets the current choice and this activity as listener; the pick
				// returns through onWiFiChosen.
				DialogUtil.getInstance().showChooseWiFiDialog( this, mCurrentSelectWiFi, this );
			}
		}
	}

	private boolean checkSsidSelected()
	{
		mPwd = mPwdText.getText().toString();
		if( TextUtils.isEmpty( mPwd ) )
		{
			mPwd = "";
		}
		String wifiSsid = mCurrentSelectWiFi != null ? mCurrentSelectWiFi
		        .getSsid() : null;

		// A missing selection or a blank SSID shows a toast and stops the submit.
		if( TextUtils.isEmpty( wifiSsid ) )
		{
			CustomToast.show( R.string.share_wife_cant_be_null );
			return false;
		}
		return true;
	}

	private boolean isWifiEnabled()
	{
		if( !EBWiFiManager.getInstance().isWifiEnabled() )
		{
			showWifiDisabledDialog();
			return false;
		}
		return true;
	}

	private void submitShareWifi()
	{
		hideSoftKeyboard( mPwdText.getWindowToken() );
		// Checks run in order (selection, readiness, WiFi enabled), and each returns before the
		// loading dialog is shown.
		if( !checkSsidSelected() )
			return;

		if( !isWifiReady() )
			return;

		if( !isWifiEnabled() )
		{
			dismissLoadingDialog();
			return;
		}

		showLoadingDialog( getString( R.string.wait_transmit_access_point ) );

		// The result arrives in WifiConnectListener, which either closes the loading dialog or
		// starts the report whose event later closes it.
		EBWiFiManager.getInstance().connectWithPassword(
		        mCurrentSelectWiFi,
		        mPwd,
		        new WifiConnectListener(
		                this ) );
	}

	/**
	 * count is the attempt number: the first report uses 1, and each retry passes one more.
	 */
	void reportLinkedWiFi( LinkedWiFi wifi, int count )
	{
		HttpProcessManager.getInstance().shareWiFi( wifi, count, true );
	}

	@Override
	public void onClick( View v )
	{
		switch( v.getId() )
		{
		case R.id.back_common_title_icon:
			finish();
			break;
		case R.id.select_wifi_ssid:
			showWifiChooser();
			break;
		case R.id.share_wifi_cancel:
			finish();
			break;
		case R.id.share_wifi_ok:
			submitShareWifi();
			break;
		default:
			break;
		}
	}

	@Override
	public void onWiFiChosen( ShowWiFiData wiFiData )
	{
		mCurrentSelectWiFi = wiFiData;

		// A null choice still replaces mCurrentSelectWiFi but leaves the displayed name unchanged.
		if( mCurrentSelectWiFi != null )
		{
			mWiFiNameView.setText( wiFiData.getSsid() );
		}
	}

	/**
	 * 录制分享的ssid
	 */
	private void recordSharedSsid( final String ssid )
	{
		StatisticsUtil.getInstance().getExecutor()
		        .execute( new SsidRecordRunnable( this, ssid ) );
	}

	public void onEventMainThread( ShareWiFiSelfEvent event )
	{
		LoginLog.log( "ShareWiFiEvent event.code = " + event.code );
		LoginLog.log( "ShareWiFiEvent event.count = " + event.count );

		// A nonzero code with fewer than 5 attempts retries. For example, code 400 at count 1
		// schedules ConnectRetryRunnable, which reports again with count 2 after 2000 ms; once
		// count reaches 5, the else branch ends the loop.
		if( event.code != 0 && event.count < 5 )
		{
			Handler handler = new Handler();
			handler.postDelayed( new ConnectRetryRunnable( this, event ), 2000 );
		} else
		{

			dismissLoadingDialog();
			// Reached only when code is 0 or count is at least 5; a 400 at that point is still
			// recorded as shared.
			if( ( event.code == 0 || event.code == 400 ) )
			{
				recordSharedSsid( event.wifi.ssid );
			}

			if( event.code == 0 )
			{
				CustomToast.show( R.string.connect_success );
				finish();
			} else if( event.count >= 5 )
			{
				// A nonzero code after the fifth attempt shows the failure toast, and the screen
				// stays open.
				CustomToast.show( R.string.connect_fail );
			}
		}
	}
}
