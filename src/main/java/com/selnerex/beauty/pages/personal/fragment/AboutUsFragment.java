/*
 * Shows the about screen: a title, formatted company text and the app's version name, with clicks
 * that close the host activity or open the user protocol page. Views are inflated and wired in
 * onCreateView through initViews, so the click handler's views and the loading manager exist only
 * after that. The fragment stays on the EventBus from onCreate to onDestroy. It answers a
 * ResetEvent by closing the loading dialog and, when the code is nonzero, showing an error toast.
 */
package com.selnerex.beauty.pages.personal.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.login.event.ResetEvent;
import com.selnerex.beauty.util.BaseFragment;
import com.selnerex.beauty.util.CustomToast;
import com.selnerex.beauty.util.EBConstant;
import com.selnerex.beauty.util.LoadingDlgManager;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.LoginUtil;
import com.selnerex.beauty.util.VersionUtil;
import com.selnerex.common.common.BaseUtils;

import de.greenrobot.event.EventBus;

/**
 * 关于我们
 * 
 */

public class AboutUsFragment extends BaseFragment implements View.OnClickListener{
	// 定义成员变量
	private View rootView = null;
	private TextView titleView, versionView, companyView, protocolView;
	private FrameLayout backLayout;
	private LoadingDlgManager loadingManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_personal_about,
				container, false);
		initViews();
		initExtra();
		return rootView;
	}
	private void initExtra() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy; keep the two in matching lifecycle calls,
		// because EventBus throws when the same subscriber registers twice.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// Created here so that onEventMainThread can dismiss it; it must exist before any
		// ResetEvent is handled.
		loadingManager = new LoadingDlgManager(getActivity(), false, false);
		titleView = (TextView)rootView.findViewById(R.id.top_text);
		titleView.setText(getResources().getString(R.string.about_us_title));
		
		companyView = (TextView)rootView.findViewById(R.id.about_our_company);
		companyView.setText(BaseUtils.formatText(getResources().getString(R.string.about_our_company)));
		
		versionView = (TextView)rootView.findViewById(R.id.client_version);
		String version = VersionUtil.getVersionName(getActivity());
		// The label and the version name are joined by a single space.
		versionView.setText(getResources().getString(R.string.about_version)+" "+version);
		
		protocolView = (TextView)rootView.findViewById(R.id.user_protocol);
		protocolView.setOnClickListener(this);
		
		backLayout = (FrameLayout) rootView.findViewById(R.id.back_button);
		backLayout.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_button:
				// Finishing the host activity also removes this fragment; no back-stack entry is
				// popped.
				getActivity().finish();
				break;
			case R.id.user_protocol:
				//用户协议
				LoginUtil.startUserActivity(getActivity(), EBConstant.UserFlag.USER_PROTOCOL.toString());
				break;
		default:
			break;
		}

	}
	/**
	 * [接收消息]<br/>
	 * @param event
	 */
	public void onEventMainThread(ResetEvent event){
		// The dialog is dismissed before the code is checked, so it closes on success and on
		// failure alike.
		loadingManager.dismiss();
		if(event.code == 0){
			
		}else{
			// With no response body the error text comes from code -1 and no message; otherwise
			// the server's code and msg are passed through.
			if(event.loginInfo == null){
				CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(-1,null));
			}else{
				CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(event.loginInfo.code,event.loginInfo.msg));
			}
		}
	}
}
