/*
 * Shows the check result layout in a full-width popup at the bottom of the anchor's window and
 * dims the activity window while the popup is open. show dims the window, closes any popup still
 * showing and builds a fresh PopupWindow. dismissPopup, or any other way the popup closes, sets
 * the window alpha back to 1. The back button only reports to the listener, which decides whether
 * to call dismissPopup.
 */
package com.selnerex.beauty.pages.wifi.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnerex.beauty.R;

public class ShowCheckResultView implements View.OnClickListener {
    private Activity activity;
    private View anchorView;
    private View contentView;
    private PopupWindow popupWindow;
    private OnShowCheckResultViewBackBtnClickedListener listener;
    private TextView backButton;

    public ShowCheckResultView(Activity activity, View anchorView, OnShowCheckResultViewBackBtnClickedListener listener) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.listener = listener;
        contentView = View.inflate(activity, R.layout.layout_wifi_check_result, null);
        backButton = (TextView) contentView.findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
    }

    private void showPopup() {
        // The popup is focusable (the last argument), so it takes the back key and outside taps.
        // Each new popup reuses the same contentView.
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.ww_dialog_animation);
        // A tap outside or back closes the popup without dismissPopup, so the window is also
        // undimmed here.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        popupWindow.showAtLocation(this.anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void show() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        if (popupWindow != null) {
            // dismissPopup resets alpha to 1, which is why showPopup dims the window again before
            // showing.
            dismissPopup();
        }
        showPopup();
    }

    public void dismissPopup() {
        // A popup already closed by an outside tap or back is no longer showing, so it stays in
        // the field until show replaces it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1.0f;
            activity.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                if (listener != null) {
                    listener.onBackClicked();
                }
                break;
        }
    }

    public interface OnShowCheckResultViewBackBtnClickedListener {

        public void onBackClicked();
    }
}
