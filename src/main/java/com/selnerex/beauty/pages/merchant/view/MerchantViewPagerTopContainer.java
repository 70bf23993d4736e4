/*
 * Runs a banner of merchant images with a title and one indicator dot per image, and can step
 * pages on its own. setData rebuilds the images, titles and dots and hides the cover, and page
 * changes move the title and the enabled dot. Auto scroll uses a worker thread that sleeps and
 * posts messages to a handler, which moves the pager on the handler's thread. The worker and the
 * UI share the volatile flag and thread field, and detaching from the window stops auto scroll.
 */
package com.selnerex.beauty.pages.merchant.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.merchant.adapter.MerchantViewPagerAdapter;
import com.selnerex.beauty.pages.merchant.adapter.MerchantViewPagerAdapter.OnMerchantViewPagerAdapterItemClickListener;
import com.selnerex.common.device.AppEnvUtils;
import com.selnerex.common.device.DeviceUtils;
import com.selnerex.imageloader.AsyncImageView;

import java.util.ArrayList;

/**
 * 商家顶部图片滑动栏容器.
 */
public class MerchantViewPagerTopContainer extends FrameLayout implements OnPageChangeListener {

	ViewPager viewPager;
	private ImageView coverView;
	private LinearLayout pointContainer;
	private TextView titleView;
	private MerchantViewPagerAdapter adapter;
	private ArrayList<AsyncImageView> images;
	private ArrayList<String> titles;
	private int currentIndex = 0;
	/**
	 * Names the one worker allowed to step pages, and a worker that finds any other value here
	 * ends.
	 */
	volatile Thread autoScrollThread;
	volatile boolean autoScrolling = true;
	/**
	 * Created without a looper argument, so page steps run on the thread that builds this view.
	 */
	Handler handler = new AutoScrollHandler(this);
	private Context context;
	private OnMerchantViewPagerAdapterItemClickListener itemClickListener;

	public MerchantViewPagerTopContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.merchant_viewpager_top_container_layout, this, true);
		viewPager = (ViewPager) findViewById(R.id.PagerMain);
		coverView = (ImageView) findViewById(R.id.view_cover);
		pointContainer = (LinearLayout) findViewById(R.id.points_container);
		titleView = (TextView) findViewById(R.id.title);

	}

	public void setData(Context context, double ratio,
			ArrayList<String> urlList, ArrayList<String> titleList,
			OnMerchantViewPagerAdapterItemClickListener itemClickListener) {
		// Input is ignored unless both lists exist and match in length.
		if (context != null && urlList != null && titleList != null
				&& urlList.size() == titleList.size()) {

			this.context = context;
			images = new ArrayList<AsyncImageView>();
			titles = new ArrayList<String>();
			// New data starts at its first image, which exists even when there are fewer images.
			currentIndex = 0;
			// Old dots are removed so that the dot count matches the new images.
			pointContainer.removeAllViews();
			this.itemClickListener = itemClickListener;
			populateViews(ratio, urlList, titleList);
			coverView.setVisibility(View.GONE);
		}
	}

	// 仅在图片不少于4张时自动轮播
	public void startAutoScroll() {
		// With fewer than four images, or no data yet, there is no auto scroll.
		if (images != null && images.size()>=4 && handler!=null) {
			autoScrolling = false;
			autoScrolling = true;
			// A live worker is kept. After a stop the field is null, so a fresh worker starts and
			// the old one exits at its identity check.
			if (autoScrollThread == null || !autoScrollThread.isAlive()) {
				autoScrollThread = new Thread(new AutoScrollTask(this));
				autoScrollThread.start();
			}
		}

	}

	public void stopAutoScroll() {
		// The worker reads this flag and the thread only after its current sleep, then ends
		// without a further page step, even when a start has set the flag again meanwhile.
		autoScrolling = false;
		if (autoScrollThread != null) {
			autoScrollThread = null;
		}

	}

	private void populateViews(double ratio, ArrayList<String> urlList,
			ArrayList<String> titleList) {

		AsyncImageView view;
		for (int i = 0; i < urlList.size(); i++) {
			view = new AsyncImageView(context);
			view.loadImage(urlList.get(i),
					R.drawable.img_defualt_only_background, true);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			int screenWidth = AppEnvUtils.getScreenWidth(context);
			view.setLayoutParams(new ViewGroup.LayoutParams(screenWidth,
					(int) (screenWidth * ratio)));
			images.add(view);
			titles.add(titleList.get(i));
			View point = new View(context);
			// Each dot is an 8 dp square with an 8 dp left margin and starts disabled, and the
			// selector drawable draws it by its enabled state.
			point.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.base_point_selector));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DeviceUtils.dipToPx(context, 8.0F),
					DeviceUtils.dipToPx(context, 8.0F));
			params.leftMargin = DeviceUtils.dipToPx(context, 8.0F);
			point.setLayoutParams(params);
			point.setEnabled(false);
			pointContainer.addView(point);

		}

		adapter = new MerchantViewPagerAdapter(images, itemClickListener);

		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);

		// An empty list has no title or dot to select, so the title is cleared.
		titleView.setText(titles.isEmpty() ? "" : titles.get(currentIndex));
		if (!titles.isEmpty()) {
			pointContainer.getChildAt(currentIndex).setEnabled(true);
		}
		viewPager.setCurrentItem(0);
		// setPointView(0) disables dot 0 and enables it again, so dot 0 stays enabled and title 0
		// shows.
		setPointView(0);
		// 动态调整图片宽高
		int screenWidth = AppEnvUtils.getScreenWidth(context);
		ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
		layoutParams.width = screenWidth;
		layoutParams.height = (int) (screenWidth * ratio);
		viewPager.setLayoutParams(layoutParams);
		// The cover shares the pager's layout params object, so both get the same size.
		coverView.setLayoutParams(layoutParams);

	}

	@SuppressLint("NewApi")
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detaching clears the flag and the thread field, so the worker stops stepping pages.
		stopAutoScroll();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {

		setPointView(position);
	}

	private void setPointView(int position) {
		if (images != null && titles != null && !images.isEmpty()) {
			if (titleView != null) {
				// Positions are folded by modulo, e.g. page 5 with 4 images selects title and dot
				// 1.
				titleView.setText(titles.get(position % images.size()));
			}
			if (pointContainer != null) {
				// The previous dot is disabled before the new one is enabled, which leaves one lit
				// dot.
				if (pointContainer.getChildAt(currentIndex) != null) {
					pointContainer.getChildAt(currentIndex).setEnabled(false);
				}
				if (pointContainer.getChildAt(position % images.size()) != null) {
					pointContainer.getChildAt(position % images.size())
							.setEnabled(true);
				}

			}
			currentIndex = position % images.size();
		}
	}

	static class AutoScrollHandler extends Handler {
		final MerchantViewPagerTopContainer container;

		AutoScrollHandler(MerchantViewPagerTopContainer container) {
			super();
			this.container = container;
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each message moves the pager one page forward from its current item.
			container.viewPager.setCurrentItem(1 + container.viewPager.getCurrentItem());
		}
	}

	static class AutoScrollTask implements Runnable {
		final MerchantViewPagerTopContainer container;

		AutoScrollTask(MerchantViewPagerTopContainer container) {
			this.container = container;
		}

		public void run() {
			// The worker sleeps 3.5 s before each step, so the first advance comes 3.5 s after
			// starting. Once the container holds another worker or none, this one ends unstepped.
			while (container.autoScrolling) {
				SystemClock.sleep(3500L);
				if (container.autoScrollThread != Thread.currentThread()) {
					break;
				}
				// The worker never touches the pager itself, and the message hands the step to the
				// handler's thread.
				container.handler.sendEmptyMessage(0);
			}
		}
	}

}
