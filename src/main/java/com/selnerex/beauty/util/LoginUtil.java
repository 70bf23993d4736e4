/*
 * Static helpers for the user screens: starting UserActivity or UpdateInfoActivity with an action
 * string in the intent extras, and checking phone numbers, passwords and required text. The
 * password and empty-field checks also show a toast when they fail, so they need the application
 * instance to load their strings.
 */
package com.selnerex.beauty.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selnerex.beauty.R;
import com.selnerex.beauty.application.WifiApplication;
import com.selnerex.beauty.pages.personal.activity.UpdateInfoActivity;
import com.selnerex.beauty.pages.personal.activity.UserActivity;
import com.selnerex.beauty.pages.personal.model.UserNews;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginUtil {

	public static void startUserActivity(Context context, String showType) {
		// A null context or action string makes the call do nothing.
		if (context == null || showType == null)
			return;
		Intent intent = new Intent(context, UserActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application, start the
		// screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("user_action", showType);
		context.startActivity(intent);
	}

	public static void startUserActivityWithNews(Activity context, String showType, UserNews userNews) {
		if (context == null || showType == null)
			return;
		Intent intent = new Intent(context, UserActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("user_action", showType);
		// userNews must be non-null, since only context and showType are checked; its four fields
		// travel as separate string extras.
		intent.putExtra("from", userNews.getFrom());
        intent.putExtra("title", userNews.getTitle());
        intent.putExtra("content", userNews.getContent());
        intent.putExtra("uptime", userNews.getUptime());
		context.startActivity(intent);
	}

    public static void startUpdateInfoActivity(Activity context, String showType) {
        if (context == null || showType == null)
            return;
        Intent intent = new Intent(context, UpdateInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("update_action", showType);
        context.startActivity(intent);
    }

	public static boolean isValidPhone(String phone) {
		boolean isValid = false;

		// 手机号：以 13、15、17、18 开头，共 11 位数字
		Pattern p = Pattern.compile("^((13[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$");
		if (null != phone) {
			Matcher m = p.matcher(phone);
			// matches() needs the whole string to fit, so "13812345678" passes while a leading
			// "+86" or a 12th digit fails.
			isValid = m.matches();
		}
		return isValid;
	}
    
    public static boolean hasContent(String name){
        // Throws on null input; an empty string gives false.
        return name.length()>0;
    }
	
	public static boolean isValidPassword(String password) {
        boolean isValid = false;

        if (TextUtils.isEmpty(password)) {
            CustomToast.show(WifiApplication.getInstance().getResources().getString(R.string.toast_password_is_empty));
            return isValid;
        } else if (password.length() > 18 || password.length() < 6) {
            CustomToast.show(WifiApplication.getInstance().getResources().getString(R.string.toast_password_is_invalid));
            return isValid;
        }

        isValid = true;
        return isValid;
    }
	
	/**
     * 非空验证，为空时弹出提示
     */
    public static boolean checkNotEmptyWithToast(String input){
        boolean isIdentified;
        if (TextUtils.isEmpty(input)) {
            CustomToast.show(WifiApplication.getInstance().getResources().getString(R.string.toast_content_is_not_empty));
            return isIdentified = false;
        }
        return isIdentified = true;
    }
	
	 public static boolean hasLength(String name){
	        return name.length()>0;
	    }

}
