package com.selnerex.beauty.pages.personal.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.DatePicker;

import com.selnerex.beauty.pages.card.event.UpdateShareDateEvent;
import com.selnerex.beauty.pages.login.model.LoginUserInfo;
import com.selnerex.beauty.pages.personal.event.UpdateEvent;
import com.selnerex.beauty.util.CustomToast;
import com.selnerex.beauty.util.EBConstant;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoginDataHelper;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * This date dialog serves both the profile birthday and the share date. The static fromShare flag
 * picks which one.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
	private DateTimeListener listener;
	LoginUserInfo userInfo;
	String selectedDate;
	/**
	 * This field is static, so all instances share it. The latest showDatePicker or
	 * showShareDatePicker call decides where onDateSet sends the date.
	 */
	static boolean fromShare;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The listener is optional. Hosts that don't implement it still get the share event or the
		// birthday update.
		if (activity instanceof DateTimeListener) {
			listener = (DateTimeListener) activity;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A birthday sent to the server keeps this registered until its UpdateEvent arrives.
		if (selectedDate == null || fromShare) EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		

		final Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		Bundle bundle;
		String date;
		try {
			bundle = getArguments();
			// The date is expected as year-month-day with a 1-based month: "1990-05-20" opens at
			// 1990, month index 4, day 20. A missing bundle or malformed text falls into the empty
			// catch and keeps today's date.
			date = bundle.getString("date");
			if(!TextUtils.isEmpty(date)){
				String[] pieces = Pattern.compile("-").split(date);
				year = Integer.valueOf(pieces[0]);
				month = Integer.valueOf(pieces[1])-1;
				day = Integer.valueOf(pieces[2]);
			}
		} catch (Exception e) {
		}
		return new DatePickerDialog(getActivity(), this, year, month, day);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		if (listener != null) {
			listener.onDateTimeChanged(year,month,day);
		}

		// Picker months are 0-based and nothing is zero-padded, so 1990, month 4, day 20 becomes
		// "1990-5-20".
		selectedDate = year + "-" + (month + 1) + "-" + day;
		if(fromShare){
			EventBus.getDefault().post(new UpdateShareDateEvent(selectedDate));
		}else{
			String userid = LoginDataHelper.getInstance().getUserInfo().userid;
			// The birthday is sent to the server and also saved locally straight away; the
			// UpdateEvent puts the previous one back if the server refuses it.
			HttpProcessManager.getInstance().updateUser(userid, EBConstant.UpdateFlag.USER_BIRTH.toString(), selectedDate);
			
			userInfo = LoginDataHelper.getInstance().getUserInfo();
			userInfo.birth = selectedDate;
			LoginDataHelper.getInstance().saveUserInfo(LoginUserInfo.toJsonString(userInfo));
		}
	}

	public static void showDatePicker(FragmentManager fragmentManager, String date) {
		DialogFragment dialog = new DatePickerFragment();
		Bundle bundle = new Bundle();
		bundle.putString("date", date);
		dialog.setArguments(bundle);
		dialog.show(fragmentManager, "datePicker");
		fromShare = false;
	}
	
	public static void showShareDatePicker(FragmentManager fragmentManager, String date) {
		DialogFragment dialog = new DatePickerFragment();
		Bundle bundle = new Bundle();
		bundle.putString("date", date);
		dialog.setArguments(bundle);
		dialog.show(fragmentManager, "datePicker");
		fromShare = true;
	}
	
	/**
	 * 更新回调
	 * @param event
	 */
	public void onEventMainThread(UpdateEvent event) {
		// On success the birthday is stored again. On failure an error toast appears, with the
		// generic -1 text when no response body came back, and a birthday sent from here is
		// replaced by the one the picker opened on.
		if (event.resultCode == 0 && LoginDataHelper.getInstance().getUserInfo() != null) {
			userInfo = LoginDataHelper.getInstance().getUserInfo();
			userInfo.birth = selectedDate;
			LoginDataHelper.getInstance().saveUserInfo(LoginUserInfo.toJsonString(userInfo));
		} else {
			if (userInfo != null) {
				userInfo.birth = getArguments().getString("date");
				LoginDataHelper.getInstance().saveUserInfo(LoginUserInfo.toJsonString(userInfo));
			}
			if (event.updateInfo == null) {
				CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(-1, null));
			} else {
				CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(event.updateInfo.code, event.updateInfo.msg));
			}
		}
		// After a date was picked this is the reply to it, the last event this dialog waits for.
		if (selectedDate != null) EventBus.getDefault().unregister(this);
	}

	public interface DateTimeListener {
		/**
		 * month is the picker's 0-based value, passed before any formatting.
		 */
		public void onDateTimeChanged(int year,int month,int day);
	}
}
