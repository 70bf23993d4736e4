/*
 * Base activity that forces portrait orientation, plays a slide transition on creation, and
 * reports page and session events to Umeng's MobclickAgent. It also offers a lazily created
 * loading dialog and soft-keyboard helpers. onStart and onStop cooperate through LoginDataHelper's
 * enabled flag: when the app leaves the foreground, onStop sets the flag and reports elapsed time.
 * The next onStart that sees the flag records a new start time, reports an app open and clears it.
 */
package com.selnerex.beauty.util;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;

import com.selnerex.beauty.R;
import com.selnerex.beauty.statistics.StatisticsUtil;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {
	
	/**
	 * Created on first show and released in onDestroy; null until then.
	 */
	protected LoadingDlgManager loadingDlgManager;

	
   	@Override
   	protected void onCreate(Bundle savedInstanceState) {
   		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
   		// deal with transaction
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
   	
   	@Override
   	protected void onNewIntent(Intent intent) {
   	    super.onNewIntent(intent);
   	    
   	}
   	
   	@Override
   	protected void onStart() {
   	    super.onStart();
   	    // Only the first onStart after a return from background reports an open; the flag is
   	    // cleared unconditionally afterwards, so later activity switches within the session report
   	    // nothing.
   	    if (LoginDataHelper.getInstance().isEnabled()) {
            LoginDataHelper.getInstance().setStartTime(System.currentTimeMillis());
            StatisticsUtil.getInstance().reportOpen();
        }
   	 LoginDataHelper.getInstance().setEnabled(false);
   	}
   	
   	@Override
   	protected void onStop() {
   	    super.onStop();
   	    // judge whether app is in background.
   	    if (!AppUtil.isAppInForeground(this)) {
   	     LoginDataHelper.getInstance().setEnabled(true);
   	        LoginDataHelper.getInstance().reportElapsedTime();
        }
   	    
   	}
   	
   	@Override
   	protected void onResume() {
   	    super.onResume();
   		// Session and page tracking are paired with onPause and keyed by the subclass's simple
   		// name.
   		MobclickAgent.onResume(this);
   		MobclickAgent.onPageStart(getClass().getSimpleName());
   	}
   	
   	@Override
   	protected void onPause() {
   	    super.onPause();
   		MobclickAgent.onPause(this);
   		MobclickAgent.onPageEnd(getClass().getSimpleName());
   	}
   	
   	@Override
    protected void onDestroy() {
        // Dismissed and nulled before super.onDestroy so the dialog does not outlive the activity.
        if (loadingDlgManager != null) {
        	loadingDlgManager.dismiss();
        	loadingDlgManager = null;
        }
        super.onDestroy();
    }
   	
   	@Override
   	public void onBackPressed() {
   		// Back first closes a visible loading dialog and only otherwise performs normal
   		// navigation.
   		if (loadingDlgManager != null && loadingDlgManager.isShowing()) {
   			loadingDlgManager.dismiss();
        } else {
            super.onBackPressed();
        }
   	}
    
	private void ensureLoadingDialog() {
		if (loadingDlgManager == null) {
			loadingDlgManager = new LoadingDlgManager(this);
		}
	}
    
    /**
     * 显示加载对话框
     */
	public void showLoadingDialog(String strWaiting) {
		ensureLoadingDialog();
		// A dialog that is already showing is left as is, so its text is not replaced.
		if (!loadingDlgManager.isShowing()) {
			loadingDlgManager.show(1, strWaiting);
		}
	}
    
    /**
     * 显示默认文字的加载对话框
     */
	public void showDefaultLoadingDialog() {
		showLoadingDialog(R.string.default_loading);
	}
    
    /**
     * 显示加载对话框
     */
	public void showLoadingDialog(int stringResId) {
		ensureLoadingDialog();
		if (!loadingDlgManager.isShowing()) {
			loadingDlgManager.show(1, stringResId);
		}
	}
    
    /**
     * 取消加载对话框
     */
	public void dismissLoadingDialog() {
		if (loadingDlgManager != null && loadingDlgManager.isShowing()) {
			loadingDlgManager.dismiss();
		}
	}

    /** 隐藏软键盘 */
	public void hideSoftKeyboard(IBinder iBinder) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides only when the input method manager reports it is active.
		if(imm.isActive()){
			imm.hideSoftInputFromWindow(iBinder, 0);
		}
	}
	
    /** 显示软键盘 */
    public void showSoftKeyboard(IBinder iBinder) {
        InputMethodManager imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles rather than shows, so calling it while the keyboard is up may hide it.
        imm.toggleSoftInputFromWindow(iBinder, InputMethodManager.SHOW_FORCED, 0);
    }
}
