/*
 * Pairs a result code with a RespUpdateInfoModel; DatePickerFragment treats code 0 as success and
 * shows a generic error when updateInfo is null.
 */
package com.selnerex.beauty.pages.personal.event;

import com.selnerex.beauty.pages.login.model.RespUpdateInfoModel;

/**
 * 
 * [更新用户信息]<br/>
 *
 */
public class UpdateEvent {
	public int resultCode;
	public RespUpdateInfoModel updateInfo;

	public UpdateEvent(int resultCode, RespUpdateInfoModel updateInfo){
		this.resultCode = resultCode;
		this.updateInfo = updateInfo;
	}
}
