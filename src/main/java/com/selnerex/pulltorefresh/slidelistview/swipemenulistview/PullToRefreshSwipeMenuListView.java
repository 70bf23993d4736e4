/*
 * Extends ListView with a header row whose height follows a downward pull, a footer that loads
 * more, and a swipe menu on each row. Every touch passes first through onInterceptTouchEvent,
 * which records the down point and decides whether a sideways move becomes a swipe. onTouchEvent
 * then either slides the touched SwipeMenuLayout, or grows the header and counts the pull-up, and
 * on release starts a refresh or load through IXListViewListener. The refreshing and loading flags
 * stay set until the caller calls stopRefresh or stopLoadMore, and while set they block a second
 * start.
 */
package com.selnerex.pulltorefresh.slidelistview.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnerex.common.device.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A ListView with a pull-down header that refreshes, a footer that loads more (pulled up at the
 * end, or reached by scrolling), and a menu beside each row that a left swipe opens. The header
 * is the list's first row, so item positions run one ahead of the adapter's.
 */
public class PullToRefreshSwipeMenuListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {

		void onRefresh();

		void onLoadMore();
	}

	public interface OnMenuItemClickListener {

		/**
		 * position is the row's adapter position, index the item's place in the menu.
		 */
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {

		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	/** The finger moves this many times as far as the header grows. */
	private static final float OFFSET_RATIO = 1.8f;

	private static final int INDICATOR_HEIGHT_DP = 60;

	/**
	 * touchState goes back to TOUCH_NONE on each down and on release, and moves to TOUCH_SWIPE or
	 * TOUCH_SCROLL at most once per gesture.
	 */
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_SWIPE = 1;
	private static final int TOUCH_SCROLL = 2;

	/**
	 * Height of the header and footer content in pixels, and also the pull distance past which a
	 * release refreshes or loads.
	 */
	private final int indicatorHeight;
	private final int touchSlop;

	/** Header whose only child, headerContainer, changes height as the user pulls. */
	private LinearLayout headerContainer;
	private LinearLayout headerContent;
	private ProgressBar headerProgress;
	private TextView headerHintView;
	private TextView headerTimeView;

	private LinearLayout footerContent;
	private ProgressBar footerProgress;
	private TextView footerHintView;

	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean refreshing;
	private boolean loading;

	private IXListViewListener listViewListener;
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private OnSwipeListener onSwipeListener;

	private float downX;
	private float downY;
	private float lastY;
	/**
	 * How far the finger has pulled up at the list's end in this gesture, already divided by
	 * OFFSET_RATIO; reset on every down and release.
	 */
	private float pullUpDistance;
	private int touchState;
	/**
	 * List position from pointToPosition, so it counts the header row and is one more than the
	 * adapter position the row's layout holds.
	 */
	private int touchPosition;
	private SwipeMenuLayout touchLayout;
	/**
	 * The one row whose menu is left open, if any.
	 */
	private SwipeMenuLayout openLayout;

	public PullToRefreshSwipeMenuListView(Context context) {
		this(context, null);
	}

	public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		indicatorHeight = DeviceUtils.dipToPx(context, INDICATOR_HEIGHT_DP);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		initHeader(context);
		initFooter(context);
		setOnScrollListener(this);
	}

	private void initHeader(Context context) {
		LinearLayout header = new LinearLayout(context);
		headerContainer = new LinearLayout(context);
		headerContainer.setGravity(Gravity.BOTTOM);
		// Height 0 keeps the header hidden until a pull sets one; Gravity.BOTTOM keeps the content
		// at the container's lower edge, so it comes into view from below as the container grows.
		header.addView(headerContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));

		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.HORIZONTAL);
		headerContent.setGravity(Gravity.CENTER);
		headerContainer.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, indicatorHeight));

		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.GONE);
		headerContent.addView(headerProgress);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER);
		texts.setPadding(DeviceUtils.dipToPx(context, 8), 0, 0, 0);
		headerHintView = new TextView(context);
		headerHintView.setText("下拉刷新");
		texts.addView(headerHintView);
		headerTimeView = new TextView(context);
		headerTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		headerTimeView.setVisibility(View.GONE);
		texts.addView(headerTimeView);
		headerContent.addView(texts);

		// Header and footer are added in the constructor, so they are in place before any
		// setAdapter call.
		addHeaderView(header);
	}

	private void initFooter(Context context) {
		LinearLayout footer = new LinearLayout(context);
		footerContent = new LinearLayout(context);
		footerContent.setOrientation(LinearLayout.HORIZONTAL);
		footerContent.setGravity(Gravity.CENTER);
		footer.addView(footerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, indicatorHeight));

		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerProgress.setVisibility(View.GONE);
		footerContent.addView(footerProgress);
		footerHintView = new TextView(context);
		footerHintView.setText("上拉加载更多");
		footerHintView.setPadding(DeviceUtils.dipToPx(context, 8), 0, 0, 0);
		footerContent.addView(footerHintView);

		addFooterView(footer);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The caller's adapter stays reachable through the wrapper's getWrappedAdapter.
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(this, adapter));
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listViewListener = listener;
	}

	/**
	 * Shows the current time in the header as the last update.
	 */
	public void updateRefreshTime() {
		// MM-dd HH:mm leaves out the year.
		headerTimeView.setText("最后更新: " + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
		headerTimeView.setVisibility(View.VISIBLE);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	SwipeMenuCreator getMenuCreator() {
		return menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		this.onSwipeListener = listener;
	}

	/**
	 * Ends the pull-down refresh and hides the header.
	 */
	public void stopRefresh() {
		// Does nothing when no refresh runs, so extra calls change nothing.
		if (refreshing) {
			refreshing = false;
			headerProgress.setVisibility(View.GONE);
			headerHintView.setText("下拉刷新");
			resetHeaderHeight();
		}
	}

	/**
	 * Ends the load-more and puts the footer back to its hint.
	 */
	public void stopLoadMore() {
		// The footer has no height of its own to reset; only its progress and hint change.
		if (loading) {
			loading = false;
			footerProgress.setVisibility(View.GONE);
			footerHintView.setText("上拉加载更多");
		}
	}

	private void startRefresh() {
		// Set before the listener runs, so a stopRefresh called from inside onRefresh takes
		// effect.
		refreshing = true;
		headerProgress.setVisibility(View.VISIBLE);
		headerHintView.setText("正在加载...");
		if (listViewListener != null) {
			listViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		loading = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerHintView.setText("正在加载...");
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		// Reads the layout parameter, not the measured height, so it returns the value last set
		// even before a new layout pass.
		return headerContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
		// The clamp lets an upward move shrink the header, but never below hidden.
		params.height = Math.max(0, height);
		headerContainer.setLayoutParams(params);
		if (!refreshing) {
			// The hint flips just past indicatorHeight: with 60 px, 61 shows the release hint and
			// 60 the pull hint.
			headerHintView.setText(params.height > indicatorHeight ? "松开刷新数据" : "下拉刷新");
		}
	}

	/**
	 * The header stays fully shown while refreshing and hides otherwise.
	 */
	private void resetHeaderHeight() {
		setHeaderHeight(refreshing ? indicatorHeight : 0);
	}

	void onMenuItemClick(SwipeMenuLayout layout, int index) {
		if (onMenuItemClickListener != null) {
			// Reports the adapter position the layout holds, then closes the menu whatever the
			// listener did.
			onMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
		}
		layout.close();
		// Cleared only when this row was the open one, so another open row stays tracked.
		if (openLayout == layout) {
			openLayout = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// Every down passes through here even when a child takes the touch, so onDown always
		// records the new gesture.
		if (action == MotionEvent.ACTION_DOWN) {
			onDown(ev);
		} else if (action == MotionEvent.ACTION_MOVE && touchState == TOUCH_NONE && checkSwipeStart(ev)) {
			// Returning true sends the rest of the gesture to onTouchEvent and a cancel to the
			// child under the finger.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void onDown(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		lastY = downY;
		pullUpDistance = 0;
		touchState = TOUCH_NONE;
		// When the down hits no row, pointToPosition gives -1, getChildAt returns null and
		// touchLayout stays null; the header row is not a SwipeMenuLayout either.
		touchPosition = pointToPosition((int) downX, (int) downY);
		View child = getChildAt(touchPosition - getFirstVisiblePosition());
		touchLayout = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
		// Touching any other row closes the open menu.
		if (openLayout != null && openLayout != touchLayout) {
			openLayout.close();
			openLayout = null;
		}
	}

	/**
	 * A move mostly sideways past the touch slop, on a row with a menu, starts a swipe; a move
	 * mostly up or down rules it out for the rest of the gesture.
	 */
	private boolean checkSwipeStart(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		// With a slop of 16 px: dx -30 and dy 10 start a swipe, while dx 10 and dy 25 mark a
		// scroll.
		if (touchLayout != null && touchLayout.hasMenu() && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
			touchState = TOUCH_SWIPE;
			touchLayout.beginSwipe();
			// The list drops the press it started on the row.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			if (onSwipeListener != null) {
				onSwipeListener.onSwipeStart(touchPosition);
			}
			return true;
		}
		// A move inside the slop leaves the state at TOUCH_NONE, so later moves are checked again.
		if (Math.abs(dy) > touchSlop) {
			touchState = TOUCH_SCROLL;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		switch (action) {
			case MotionEvent.ACTION_MOVE: {
				if (touchState == TOUCH_NONE) {
					// Needed here when no child took the down, since onInterceptTouchEvent then
					// sees no further moves.
					checkSwipeStart(ev);
				}
				if (touchState == TOUCH_SWIPE) {
					// downX minus the current x is positive when the finger has moved left, the
					// direction that opens.
					touchLayout.swipe(downX - ev.getX());
					// Returning before super keeps the list from scrolling while a row slides.
					return true;
				}
				float deltaY = ev.getY() - lastY;
				lastY = ev.getY();
				// The header grows only from a downward move at the top, but once grown it follows
				// moves both ways, so moving back up shrinks it.
				if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
						&& (getHeaderHeight() > 0 || deltaY > 0)) {
					// A finger moved 108 px down adds 108 / 1.8 = 60 px of header.
					setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RATIO));
					// Pins row 0 to the top so the growing header stays in view instead of the
					// list scrolling.
					setSelection(0);
				} else if (pullLoadEnable && !loading && getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
					// deltaY is negative here, so the distance grows: 108 px up adds 60.
					pullUpDistance -= deltaY / OFFSET_RATIO;
					footerHintView.setText(pullUpDistance > indicatorHeight ? "松开载入更多" : "上拉加载更多");
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				if (touchState == TOUCH_SWIPE) {
					touchState = TOUCH_NONE;
					// endSwipe settles the row open or closed; only an open row is remembered, so
					// a touch elsewhere can close it.
					if (touchLayout.endSwipe()) {
						openLayout = touchLayout;
					}
					if (onSwipeListener != null) {
						onSwipeListener.onSwipeEnd(touchPosition);
					}
					// Returns without super, so the release is not taken as a row click.
					return true;
				}
				touchState = TOUCH_NONE;
				if (getFirstVisiblePosition() == 0) {
					// Only a release refreshes; a cancel just lets the header fall back.
					if (action == MotionEvent.ACTION_UP && pullRefreshEnable && !refreshing
							&& getHeaderHeight() > indicatorHeight) {
						// Runs before resetHeaderHeight, so the header settles at indicatorHeight
						// instead of collapsing.
						startRefresh();
					}
					resetHeaderHeight();
				}
				// While a load runs, its hint is left alone.
				if (!loading) {
					footerHintView.setText("上拉加载更多");
					// A refresh started by this same release sets refreshing first, so one release
					// never starts both.
					if (action == MotionEvent.ACTION_UP && pullLoadEnable && !refreshing
							&& pullUpDistance > indicatorHeight) {
						startLoadMore();
					}
				}
				pullUpDistance = 0;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Scrolling that stops with the footer in view loads more. A list that fits on the screen
	 * never scrolls there; pulling up loads more then.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The last position is the footer row, and a first visible position above 0 means the
		// header row has scrolled off.
		if (scrollState == SCROLL_STATE_IDLE && pullLoadEnable && !loading && !refreshing
				&& getFirstVisiblePosition() > 0 && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}
}
