package com.selnerex.beauty.pages.personal.fragment;

public interface DatePickerFragment$DateTimeListener {
	/**
	 * month is the picker's 0-based value, passed before any formatting.
	 */
	public void onDateTimeChanged(int year,int month,int day);
}
