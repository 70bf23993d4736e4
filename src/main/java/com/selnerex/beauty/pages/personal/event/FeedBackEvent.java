/*
 * Holds a result code with the feedback response model; the constructor sets both public fields,
 * and either may be null.
 */
package com.selnerex.beauty.pages.personal.event;

import com.selnerex.beauty.pages.personal.model.RespFeedBackInfoModel;

/**
 * 
 * [反馈]<br/>
 *
 */
public class FeedBackEvent {
	public int resultCode;
	public RespFeedBackInfoModel feedBackInfo;

	public FeedBackEvent(int resultCode, RespFeedBackInfoModel feedBackInfo){
		this.resultCode = resultCode;
		this.feedBackInfo = feedBackInfo;
	}
}
