/*
 * A bottom-anchored dialog fragment with two buttons: one opens the system app-details settings
 * screen for this package, and the other only dismisses. onCreateDialog builds a plain Dialog from
 * a custom layout and style, attaches both click handlers, and then stretches the window to the
 * full screen width. The static context field must already hold an Activity when the dialog is
 * created, because it supplies both the package name and the display metrics.
 */
package com.selnerex.beauty.pages.main.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.selnerex.beauty.R;

/**
 * Description: 显示伪对话框. <br>
 * 
 */
public class OpenGprsDialog extends DialogFragment {
	static Context context;
	private static OpenGprsDialog instance = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_main_quit_dialog, null, false);
		final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
		
		
		
		Button settingButton = (Button) view.findViewById(R.id.activity_main_quit_dialog_bt_auto_open);
		
		
		settingButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The package: URI scheme is how ACTION_APPLICATION_DETAILS_SETTINGS selects which
				// app's details page to open.
				Uri packageURI = Uri.parse("package:" + context.getPackageName());  
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);  
				startActivity(intent);
				dialog.dismiss();

			}

		});
		
		
		

		final Button quitButton = (Button) view.findViewById(R.id.activity_main_quit_dialog_bt_quit);
		
		quitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
				
			}
		});

		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.PopupAnimation); // 添加动画

		// The width is read from the context activity's default display, so a screen 1080 pixels
		// wide gives lp.width = 1080 and the window fills the screen edge to edge.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int width = dm.widthPixels; // 屏幕宽度的像素
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = width;
		dialog.getWindow().setAttributes(lp);

		return dialog;
	}

	// 仅在该tag的fragment尚未添加时才添加
	@Override
	public void show(FragmentManager fragmentManager, String tag) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (fragmentManager.findFragmentByTag(tag) == null) {
			fragmentTransaction.add(this, tag);
		}
		// commitAllowingStateLoss lets the transaction go through even after the host has saved
		// its state, where commit would throw.
		fragmentTransaction.commitAllowingStateLoss();
	}

}
