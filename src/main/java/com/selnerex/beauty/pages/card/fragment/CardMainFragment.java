/*
 * Hosts the card page's two tabs and swaps a MyCardFragment and a MyDrawFragment inside one
 * container. onCreate registers with EventBus and selects the my-card tab. onCreateView inflates
 * the layout and builds the children and views in initViews, then calls switchTab, which needs
 * those objects. Each tab switch adds a child only if no fragment with its tag exists yet, shows
 * one child, hides the other and restyles the tab bar. BindCardEvent results appear as toasts
 * until onDestroy unregisters.
 */
package com.selnerex.beauty.pages.card.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.card.activity.BindCardActivity;
import com.selnerex.beauty.pages.card.event.BindCardEvent;
import com.selnerex.beauty.util.BaseFragment;
import com.selnerex.beauty.util.CustomToast;
import com.selnerex.beauty.util.EBConstant.UserFlag;
import com.selnerex.beauty.util.LoadingDlgManager;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.LoginUtil;

import de.greenrobot.event.EventBus;

public class CardMainFragment extends BaseFragment implements View.OnClickListener {

	private LoadingDlgManager loadingManager;
	private MyCardFragment myCardFragment;
	private MyDrawFragment myDrawFragment;
	private RelativeLayout bindLayout;
	
	private RelativeLayout myCardTabLayout;
	private RelativeLayout drawCardTabLayout;
	private TextView myCardTabText;
	private ImageView myCardIndicator;
	private TextView drawCardTabText;
	private ImageView drawCardIndicator;

	
	private FrameLayout container;
	
	/**
	 * Set in onCreate and kept current by switchTab, so a rebuilt view returns to the last
	 * selected tab.
	 */
	private NavigateTab currentTab ;
	
	private View rootView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		EventBus.getDefault().register(this);
		
		currentTab = NavigateTab.NAVIGATE_MY_CARD;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_card_main_layout, container, false);
		initViews();
		switchTab(currentTab);
		return rootView;
	}
	
	/**
	 * Uses the activity's support FragmentManager, so each tag, the child class's simple name, is
	 * looked up across the whole activity. Add, show and hide go into one transaction, so a first
	 * visit attaches and displays the child in a single commit.
	 */
	private void switchTab(NavigateTab tab) {
		if (tab == null) {
			return;
		}
		// Recorded before the manager check, so it holds the requested tab even if the switch
		// stops early.
		currentTab = tab;
		FragmentManager fm = this.getActivity().getSupportFragmentManager();
		if (fm == null) {
			return;
		}
		if (tab == NavigateTab.NAVIGATE_MY_CARD) {
			final String TAG = MyCardFragment.class.getSimpleName();
			FragmentTransaction ft = fm.beginTransaction();
			if (fm.findFragmentByTag(TAG) == null) {
				ft.add(R.id.card_content_container, myCardFragment, TAG);
			}
			ft.show(myCardFragment);
			ft.hide(myDrawFragment);
			ft.commit();
			updateMyCardTabStyle();
		} else if (tab == NavigateTab.NAVIGATE_DRAW_CARD) {
			final String TAG = MyDrawFragment.class.getSimpleName();
			FragmentTransaction ft = fm.beginTransaction();
			if (fm.findFragmentByTag(TAG) == null) {
				ft.add(R.id.card_content_container, myDrawFragment, TAG);
			}
			ft.hide(myCardFragment);
			ft.show(myDrawFragment);
			ft.commit();
			updateDrawCardTabStyle();
		}
	}
	
	/**
	 * The bind-card menu is offered only on the my-card tab; the draw tab sets it to GONE so it
	 * takes no space.
	 */
	private void updateMyCardTabStyle(){
		myCardIndicator.setVisibility(View.VISIBLE);
		drawCardIndicator.setVisibility(View.INVISIBLE);
		myCardTabText.setTextColor(this.getResources().getColor(R.color.v_color_primary_49));
		drawCardTabText.setTextColor(this.getResources().getColor(R.color.v_color_gray_292A2A));
		bindLayout.setVisibility(View.VISIBLE);
	}
	
	private void updateDrawCardTabStyle(){
		myCardIndicator.setVisibility(View.INVISIBLE);
		drawCardIndicator.setVisibility(View.VISIBLE);
		myCardTabText.setTextColor(this.getResources().getColor(R.color.v_color_gray_292A2A));
		drawCardTabText.setTextColor(this.getResources().getColor(R.color.v_color_primary_49));
		bindLayout.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Must run before switchTab, because it creates both child fragments and the tab views that
	 * switchTab and the style methods use. Each onCreateView makes new child fragment instances.
	 */
	private void initViews() {
		loadingManager = new LoadingDlgManager(getActivity(), false, false);
		
		myCardFragment = new MyCardFragment();
		myDrawFragment = new MyDrawFragment();
		
		bindLayout = (RelativeLayout) rootView.findViewById(R.id.card_main_tab_right_menu);
		// The tab texts and their surrounding layouts share this listener, so tapping either area
		// switches the tab.
		bindLayout.setOnClickListener(this);
		
		myCardTabText = (TextView) rootView.findViewById(R.id.my_card_tab);
		myCardTabText.setOnClickListener(this);
		myCardIndicator = (ImageView) rootView.findViewById(R.id.my_card_tab_bottom_indicator);
		drawCardTabText = (TextView) rootView.findViewById(R.id.draw_tab);
		drawCardTabText.setOnClickListener(this);
		drawCardIndicator = (ImageView) rootView.findViewById(R.id.draw_tab_bottom_indicator);
		container = (FrameLayout) rootView.findViewById(R.id.card_content_container);
		myCardTabLayout = (RelativeLayout) rootView.findViewById(R.id.my_card_tab_layout);
		myCardTabLayout.setOnClickListener(this);
		drawCardTabLayout = (RelativeLayout) rootView.findViewById(R.id.draw_tab_layout);
		drawCardTabLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.card_main_tab_right_menu:
			// Binding needs a logged-in user. Without one, the user sees a notice and is sent to
			// the login screen instead of BindCardActivity.
			if (!LoginDataHelper.getInstance().hasUserInfo()) {
				CustomToast.show(getResources().getString(R.string.look_card_login_notice));
				LoginUtil.startUserActivity(getActivity(), UserFlag.USER_LOGIN.toString());
				return;
			}
			BindCardActivity.start(getActivity());
			break;
		case R.id.my_card_tab:
		case R.id.my_card_tab_layout:
			switchTab(NavigateTab.NAVIGATE_MY_CARD);
			break;
		case R.id.draw_tab:
		case R.id.draw_tab_layout:
			switchTab(NavigateTab.NAVIGATE_DRAW_CARD);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Called on the main thread by EventBus. Code 0 shows the message only when one is present,
	 * code 400 always shows the server's message, and any other code shows the generic
	 * network-error string.
	 */
	public void onEventMainThread(BindCardEvent event) {
		if (event.code == 0) {
			if (event.msg != null) {
				CustomToast.show(event.msg);
			}
		} else if(event.code ==400) {
			CustomToast.show(event.msg);
		} else {
			CustomToast.show(getString(R.string.network_error));
		}
	}
	
	public enum NavigateTab {
		NAVIGATE_MY_CARD,
		NAVIGATE_DRAW_CARD
	}
	
}
