/*
 * Base fragment that mirrors the activity's page tracking and loading-dialog handling. Page start
 * and end go to MobclickAgent on resume, pause and hidden-state changes, so fragments switched by
 * show and hide are tracked too. The loading dialog is created lazily for the activity passed in,
 * then dismissed and released in onDestroy.
 */
package com.selnerex.beauty.util;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selnerex.beauty.R;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {

	protected LoadingDlgManager loadingDlgManager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getActivity() is dereferenced directly, so the fragment must be attached when onCreate
		// runs.
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart(getClass().getSimpleName());
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
	    super.onHiddenChanged(hidden);
	    // Hide and show do not trigger onResume or onPause, so visibility changes start and end
	    // the page here.
	    if (!hidden) {
	        MobclickAgent.onPageStart(getClass().getSimpleName());
        } else {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
        }
	}
	
	@Override
    public void onDestroy() {
        if (loadingDlgManager != null) {
        	loadingDlgManager.dismiss();
        	loadingDlgManager = null;
        }
        super.onDestroy();
    }
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
	
	private void ensureLoadingDialog(Activity context) {
		if (loadingDlgManager == null) {
			// The activity from the first call is kept; later calls with another activity reuse
			// this dialog.
			loadingDlgManager = new LoadingDlgManager(context, false, false);
		}
	}
    
    /**
     * 显示加载对话框
     */
	public void showLoadingDialog(Activity context) {
		showLoadingDialog(R.string.default_loading, context);
	}
    
    /**
     * 显示加载对话框
     */
	public void showLoadingDialog(int stringResId, Activity context) {
		ensureLoadingDialog(context);
		// A dialog already showing is left unchanged.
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
	public boolean hideSoftKeyboard() {
        // Returns false when there is no input method manager or no focused view, otherwise the
        // result of the hide request.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(getActivity().INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return false;
        }
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus == null) {
            return false;
        }
        return inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }
}
