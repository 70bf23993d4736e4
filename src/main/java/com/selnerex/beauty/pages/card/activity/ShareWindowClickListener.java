/*
 * Handles clicks in the share window: each click first dismisses activity.shareWindow, then the
 * first button shares to WeChat and the third to QQ, while any other id only closes the window.
 */
package com.selnerex.beauty.pages.card.activity;

import android.view.View;

import com.selnerex.beauty.R;

class ShareWindowClickListener implements View.OnClickListener {
	final ShareCardActivity activity;
	
	ShareWindowClickListener(ShareCardActivity activity) {
		this.activity = activity;
	}
	   
	    @Override
	    public void onClick(View v)
	    {
	    	
	      activity.shareWindow.dismiss();
	      switch (v.getId())
	      {
	      case R.id.ShareWindow_button_first:
	    	  activity.shareToPlatform(ShareCardActivity.SHARE_TYPE_WEIXIN);
	    	  break;
	      case R.id.ShareWindow_button_third:
	    	  activity.shareToPlatform(ShareCardActivity.SHARE_TYPE_QQ);
	    	  break;
	      default:
	    	  break;
	      }
	    }
}
