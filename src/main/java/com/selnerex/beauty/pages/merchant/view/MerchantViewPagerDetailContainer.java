/*
 * Shows a merchant's images in a pager with a title line and an "n/count" index. setData checks
 * its input, then populateViews builds one image view per URL, hands them to the adapter, sets the
 * title and index, and jumps to the start page. onPageSelected maps each page back onto the lists
 * by modulo to refresh the title and index. A click on the detail layout closes the hosting
 * activity.
 */
package com.selnerex.beauty.pages.merchant.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.merchant.activity.MerchantDetailViewpagerActivity;
import com.selnerex.beauty.pages.merchant.adapter.MerchantViewPagerAdapter;
import com.selnerex.common.device.AppEnvUtils;
import com.selnerex.imageloader.AsyncImageView;

import java.util.ArrayList;

/**
 * 商家详情图片滑动栏容器.
 */
public class MerchantViewPagerDetailContainer extends FrameLayout implements OnPageChangeListener {

	ViewPager viewPager;
	private TextView titleView;
	private TextView indexView;
	private MerchantViewPagerAdapter adapter;
	private ArrayList<AsyncImageView> images;
	private ArrayList<String> titles;
	private int currentIndex = 0;
	private RelativeLayout detailLayout;
	private boolean attached = true;
	private String indexText;
	private int count;
	private Context context;
	private int startPosition;
	
	public MerchantViewPagerDetailContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.merchant_viewpager_detail_container_layout, this, true);
		viewPager = (ViewPager) findViewById(R.id.PagerMain);
		titleView = (TextView) findViewById(R.id.title);
		indexView = (TextView) findViewById(R.id.index);
		detailLayout =  (RelativeLayout) findViewById(R.id.detail_layout);
		// The click casts the constructor's context to MerchantDetailViewpagerActivity, so this
		// view must be inflated inside that activity.
		detailLayout.setOnClickListener(new CloseClickListener(this, context));
		
	}

	public void setData(Context context, double ratio, ArrayList<String> urlList, ArrayList<String> titleList, int position) {
		// Input is dropped unless both lists exist and have equal length, so three URLs with two
		// titles change nothing.
		if (context != null && urlList != null && titleList != null && urlList.size()==titleList.size()) {

			this.context = context;
			this.startPosition = position;
			images = new ArrayList<AsyncImageView>();
			titles =  new ArrayList<String>();
			count = urlList.size();
			populateViews(ratio, urlList, titleList, position);
		}
	}
	
	private void populateViews(double ratio,ArrayList<String> urlList,ArrayList<String> titleList, int position){

		AsyncImageView view;
		for(int i = 0; i< urlList.size(); i++){
			view = new AsyncImageView(context);
			view.loadImage(urlList.get(i),
					R.drawable.img_defualt_only_background, true);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			// Each page is as wide as the screen and width times ratio high, e.g. 1080 px with
			// ratio 0.5 gives 540 px.
			int screenWidth = AppEnvUtils.getScreenWidth(context);
			view.setLayoutParams(new ViewGroup.LayoutParams(screenWidth,
					(int) (screenWidth * ratio)));
			images.add(view);
			titles.add(titleList.get(i));
		}
		
		adapter = new MerchantViewPagerAdapter(images, null);

		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);

		titleView.setText(titles.isEmpty() ? "" : titles.get(currentIndex));
		// The index is one-based: start position 2 of 5 images shows "3/5".
		indexText = (startPosition+1)+"/"+count;
		indexView.setText(indexText);
		
		viewPager.setCurrentItem(position);

		//动态调整图片宽高
		int screenWidth = AppEnvUtils.getScreenWidth(context);
		// The pager itself gets the same size as its pages.
		ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
		layoutParams.width = screenWidth;
		layoutParams.height = (int) (screenWidth * ratio);
		viewPager.setLayoutParams(layoutParams);
		
	}
	@SuppressLint("NewApi")
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cleared once the view leaves its window.
		attached = false;
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {

		// Modulo folds any page number into the lists, so page 7 of 5 images shows "3/5" and title
		// index 2.
		indexText = ((position%count)+1)+"/"+count;
		if (indexView != null) {
			indexView.setText(indexText);	
		}
		if (images != null) {
			if (titleView != null) {
				titleView.setText(titles.get(position%images.size()));
			}
			currentIndex = position%images.size();
		}
	}
	/**
	 * The handler is built with no looper argument, so it handles messages on the thread that
	 * creates this view.
	 */
	private Handler handler = new PageStepHandler(this);

	static class PageStepHandler extends Handler {
		final MerchantViewPagerDetailContainer container;

		PageStepHandler(MerchantViewPagerDetailContainer container) {
			super();
			this.container = container;
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each message moves the pager one page forward from its current item.
			container.viewPager.setCurrentItem(1 + container.viewPager.getCurrentItem());
		}
	}

	static class CloseClickListener implements View.OnClickListener {
		final MerchantViewPagerDetailContainer container;
		final Context context;

		CloseClickListener(MerchantViewPagerDetailContainer container, Context context) {
			this.container = container;
			this.context = context;
		}

		public void onClick(View v) {
			((MerchantDetailViewpagerActivity) context).close();
		}
	}

}
