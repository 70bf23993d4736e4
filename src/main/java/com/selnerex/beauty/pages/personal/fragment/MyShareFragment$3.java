package com.selnerex.beauty.pages.personal.fragment;

import com.selnerex.beauty.util.EBConstant;
import com.selnerex.pulltorefresh.PullToRefreshBase;
import com.selnerex.pulltorefresh.PullToRefreshBase.OnLastItemVisibleListener;

class MyShareFragment$3 implements PullToRefreshBase.OnLastItemVisibleListener {
	final MyShareFragment fragment;
	  
	MyShareFragment$3(MyShareFragment myshareFragment) {
		this.fragment = myshareFragment;
	}
	/**
	 * Loads more only in BOTH mode. The fragment keeps PULL_FROM_START, so this stays idle.
	 */
	public void onLastItemVisible(){
	    if(fragment.pullListView.getMode() == PullToRefreshBase.Mode.BOTH){
	    	fragment.requestShareList(EBConstant.REQUEST_TYPE.REQUEST_PULL_UP);
	    }
	}
}
