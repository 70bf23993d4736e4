package com.selnerex.beauty.pages.personal.fragment;

import android.view.MotionEvent;
import android.widget.ListView;

import com.selnerex.beauty.util.EBConstant;
import com.selnerex.pulltorefresh.PullToRefreshBase;
import com.selnerex.pulltorefresh.PullToRefreshBase.OnRefreshListener2;

/**OnRefreshListener2 to pullListView*/
class MyShareFragment$2 implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final MyShareFragment fragment;
	
	MyShareFragment$2(MyShareFragment myshareFragment) {
		this.fragment = myshareFragment;
	}
    /**
     * Pulling from the top requests page 1 again as REQUEST_PULL_DOWN. The fragment's handler then
     * replaces the list. The other two callbacks do nothing.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    	fragment.requestShareList(EBConstant.REQUEST_TYPE.REQUEST_PULL_DOWN);
    }

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {		
	}

	@Override
	public void onPullEvent(MotionEvent event, int index, boolean isHeader) {
	}

}
