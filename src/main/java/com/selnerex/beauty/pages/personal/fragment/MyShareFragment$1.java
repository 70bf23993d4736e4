package com.selnerex.beauty.pages.personal.fragment;

/**Runnable to setUserVisible()*/
class MyShareFragment$1 implements Runnable {
	/**
	 * Delayed task that runs the fragment's visible-state check.
	 */
	final MyShareFragment fragment;
	
	MyShareFragment$1(MyShareFragment myshareFragment) {
		this.fragment = myshareFragment;
	}
    public void run(){
    	fragment.setUserVisible(true);
    }

}
