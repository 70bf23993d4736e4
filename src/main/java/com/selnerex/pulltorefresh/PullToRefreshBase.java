/*
 * Turns vertical drags at the edges of a scrolling child into pull-to-refresh gestures by
 * scrolling this whole layout, not the child. Touches pass to the child until
 * onInterceptTouchEvent sees a move past the touch slop toward an edge the child reports reached.
 * From then on, onTouchEvent maps half the finger's travel to a scroll that reveals the header or
 * footer. A release at or beyond the indicator height starts a refresh and calls the listener.
 * Pulls are ignored until onRefreshComplete scrolls back.
 */
package com.selnerex.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnerex.common.device.DeviceUtils;

/**
 * Vertical layout holding the refreshable view between a header (pull from start) and a footer
 * (pull from end) indicator. Both indicators sit outside the visible area; pulling scrolls this
 * layout to show them, and pulling past their height starts a refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Which pull gestures are allowed. MANUAL_REFRESH_ONLY allows none, but setRefreshing still
	 * works.
	 */
	public static enum Mode {
		/**
		 * DISABLED and MANUAL_REFRESH_ONLY behave the same here: neither permits a pull, and
		 * setRefreshing works under both, refreshing from the start.
		 */
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public static interface OnRefreshListener2<V extends View> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);

		/**
		 * Told of every move while pulling: state is 1 once the pull is far enough to refresh on
		 * release, 0 before; isHeader is true when pulling from the start.
		 */
		void onPullEvent(MotionEvent event, int state, boolean isHeader);
	}

	public static interface OnLastItemVisibleListener {

		void onLastItemVisible();
	}

	/** The finger moves twice as far as the indicator. */
	private static final float FRICTION = 2.0f;

	private static final int INDICATOR_HEIGHT_DP = 50;

	private T refreshableView;
	private Indicator headerIndicator;
	private Indicator footerIndicator;
	/**
	 * Indicator height in pixels; it is also the pull distance that arms a refresh and the scroll
	 * offset held while refreshing.
	 */
	private int indicatorHeight;
	/**
	 * The platform's touch slop; moves no larger than this are not treated as pulls.
	 */
	private int touchSlop;

	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> onRefreshListener;
	/**
	 * True from startRefresh until onRefreshComplete. While set, all touch handling is skipped, so
	 * the child scrolls normally.
	 */
	private boolean refreshing;

	private boolean beingDragged;
	/** True while the current pull or refresh belongs to the header. */
	private boolean fromStart;
	/**
	 * Where the finger went down; checkDragStart measures from here, since this is written only on
	 * ACTION_DOWN.
	 */
	private float lastMotionY;
	/**
	 * Where the drag began, already past the slop. pullEvent measures from here, so the indicator
	 * starts from zero instead of jumping by the slop.
	 */
	private float initialMotionY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		indicatorHeight = DeviceUtils.dipToPx(context, INDICATOR_HEIGHT_DP);

		// The header sits one indicator height above the top and the footer one below the bottom,
		// so the refreshable view alone fills this layout until it scrolls.
		headerIndicator = new Indicator(context, "下拉刷新", "松开刷新", "正在刷新...");
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight);
		headerParams.topMargin = -indicatorHeight;
		addView(headerIndicator, headerParams);

		// The frame keeps the middle filled when a list hides itself behind its empty view.
		refreshableView = createRefreshableView(context, attrs);
		FrameLayout frame = new FrameLayout(context);
		frame.addView(refreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(frame, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

		footerIndicator = new Indicator(context, "上拉加载更多", "松开加载更多", "正在加载...");
		LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight);
		footerParams.bottomMargin = -indicatorHeight;
		addView(footerIndicator, footerParams);
	}

	/**
	 * Builds the view that scrolls its own content; called once from the constructor.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its very first content, so a pull down may start. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view shows its very last content, so a pull up may start. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.onRefreshListener = listener;
	}

	public final void setRefreshing() {
		setRefreshing(true);
	}

	/**
	 * Starts a refresh as if the user had pulled: from the end when the mode is PULL_FROM_END,
	 * from the start otherwise. showIndicator scrolls the indicator into view. Ignored while a
	 * refresh runs.
	 */
	public final void setRefreshing(boolean showIndicator) {
		if (refreshing) {
			return;
		}
		startRefresh(mode != Mode.PULL_FROM_END, showIndicator);
	}

	/**
	 * Ends the refresh and hides the indicators.
	 */
	public final void onRefreshComplete() {
		// Called with no refresh running, this only resets the indicators and the scroll.
		refreshing = false;
		beingDragged = false;
		headerIndicator.reset();
		footerIndicator.reset();
		scrollTo(0, 0);
	}

	private void startRefresh(boolean start, boolean showIndicator) {
		refreshing = true;
		fromStart = start;
		if (showIndicator) {
			if (start) {
				headerIndicator.refreshing();
				// A negative scroll moves the content down and brings the header, laid out just
				// above the top, into view; the footer needs a positive one.
				scrollTo(0, -indicatorHeight);
			} else {
				footerIndicator.refreshing();
				scrollTo(0, indicatorHeight);
			}
		}
		// With showIndicator false the listener is still called, but nothing scrolls.
		if (onRefreshListener != null) {
			if (start) {
				onRefreshListener.onPullDownToRefresh(this);
			} else {
				onRefreshListener.onPullUpToRefresh(this);
			}
		}
	}

	private boolean isPullEnabled() {
		return !refreshing && (mode.permitsPullFromStart() || mode.permitsPullFromEnd());
	}

	/**
	 * Starts a drag once the finger has moved past the touch slop toward an edge the refreshable
	 * view has reached and the mode allows.
	 */
	private void checkDragStart(float y) {
		// Measured from the down position, so a slow drag that creeps past the slop still starts a
		// pull. With a 24 px slop, a 25 px move down at the top starts one.
		float diff = y - lastMotionY;
		if (diff > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
			fromStart = true;
		} else if (diff < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
			fromStart = false;
		} else {
			return;
		}
		beingDragged = true;
		initialMotionY = y;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isPullEnabled()) {
			return false;
		}
		// Masking drops the pointer index bits that multi-touch actions carry.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastMotionY = event.getY();
				beingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!beingDragged) {
					checkDragStart(event.getY());
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				beingDragged = false;
				break;
		}
		// Once a drag starts, returning true takes the rest of the gesture from the child, which
		// receives ACTION_CANCEL; later events arrive in onTouchEvent.
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isPullEnabled()) {
			return false;
		}
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Reached only when no child took the touch, as over an empty list.
				lastMotionY = event.getY();
				beingDragged = false;
				// Claiming the down is what lets the following moves reach this view at all.
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!beingDragged) {
					checkDragStart(event.getY());
				}
				// Checked again because checkDragStart may have started the drag on this same
				// event.
				if (beingDragged) {
					pullEvent(event);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (beingDragged) {
					beingDragged = false;
					// Only a lift past the threshold refreshes; ACTION_CANCEL always springs back,
					// even when the pull is armed.
					if (action == MotionEvent.ACTION_UP && Math.abs(getScrollY()) >= indicatorHeight) {
						// startRefresh snaps the scroll to exactly one indicator height, however
						// far the pull went.
						startRefresh(fromStart, true);
					} else {
						headerIndicator.reset();
						footerIndicator.reset();
						scrollTo(0, 0);
					}
					return true;
				}
				break;
		}
		return false;
	}

	private void pullEvent(MotionEvent event) {
		// Example with a 150 px indicator: a finger 240 px from the drag start gives 120 and state
		// 0; at 300 px the value reaches 150 and state turns 1.
		float distance = (event.getY() - initialMotionY) / FRICTION;
		// Motion against the pull direction clamps to 0, so dragging back past the start hides the
		// indicator and never reveals the opposite one.
		int value = (int) (fromStart ? Math.max(0, distance) : Math.max(0, -distance));
		int state = value >= indicatorHeight ? 1 : 0;
		if (fromStart) {
			scrollTo(0, -value);
			headerIndicator.pull(state == 1);
		} else {
			scrollTo(0, value);
			footerIndicator.pull(state == 1);
		}
		if (onRefreshListener != null) {
			// Reported on every move, armed or not, with the same state the indicator shows.
			onRefreshListener.onPullEvent(event, state, fromStart);
		}
	}

	/**
	 * A spinner and a line of text; the text follows the pull: pulling, release to refresh,
	 * refreshing.
	 */
	private static class Indicator extends LinearLayout {
		private final ProgressBar progressBar;
		private final TextView textView;
		private final String pullText;
		private final String releaseText;
		private final String refreshingText;

		Indicator(Context context, String pullText, String releaseText, String refreshingText) {
			super(context);
			this.pullText = pullText;
			this.releaseText = releaseText;
			this.refreshingText = refreshingText;
			setOrientation(LinearLayout.HORIZONTAL);
			setGravity(Gravity.CENTER);

			progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			progressBar.setVisibility(View.GONE);
			addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			textView = new TextView(context);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView.setPadding(DeviceUtils.dipToPx(context, 8), 0, 0, 0);
			textView.setText(pullText);
			addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}

		/**
		 * The spinner shows only while refreshing; any pull or reset hides it.
		 */
		void pull(boolean readyToRefresh) {
			progressBar.setVisibility(View.GONE);
			textView.setText(readyToRefresh ? releaseText : pullText);
		}

		void refreshing() {
			progressBar.setVisibility(View.VISIBLE);
			textView.setText(refreshingText);
		}

		void reset() {
			pull(false);
		}
	}
}
