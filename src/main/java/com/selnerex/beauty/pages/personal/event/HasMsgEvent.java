/*
 * Holds a result code with a RespHasMsgModel response; the constructor sets both public fields as
 * given.
 */
package com.selnerex.beauty.pages.personal.event;

import com.selnerex.beauty.pages.personal.model.RespHasMsgModel;

public class HasMsgEvent {
	public int resultCode;
	public RespHasMsgModel hasMsgInfo;

	public HasMsgEvent(int resultCode, RespHasMsgModel hasMsgInfo){
		this.resultCode = resultCode;
		this.hasMsgInfo = hasMsgInfo;
	}
}
