/*
 * Runs a countdown on a button and keeps it across pages through shared preferences. Each
 * countdown is stored under the timer key with its length and start time. One Runnable, re-posted
 * every second on the main looper, redraws the button from the time elapsed since that start.
 * Because the remaining time is always recomputed from the stored start and never decremented,
 * reattaching the view, or calling setTimerKey on a new instance, resumes at the right number.
 * startTimer and resetTimer write and remove under whatever key setTimerKey last set.
 */
package com.selnerex.beauty.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerex.beauty.pages.login.model.SavedCountdown;

/**
 * Holds the send-code button: the first TextView the layout puts inside it (the page finds it by
 * its own id, left_text or code_button). startTimer disables the button and counts down on it
 * ("90秒", "89秒", ...), then gives back its text. The countdown is saved under the timer key,
 * so a page opened again within the time carries on counting.
 */
public class TimerTextViewUtil extends LinearLayout {

	private static final String PREFS_NAME = "timer_countdown";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private TextView timerButton;
	private CharSequence buttonText;
	private String timerKey;
	private SavedCountdown countdown;

	/**
	 * Each run reads the remaining seconds afresh, so a late tick never drifts. It reposts itself
	 * only while time is left, and otherwise ends through resetTimer.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			long left = getSecondsLeft();
			if (left > 0) {
				timerButton.setEnabled(false);
				timerButton.setText(left + "秒");
				handler.postDelayed(this, 1000);
			} else {
				resetTimer();
			}
		}
	};

	public TimerTextViewUtil(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof TextView) {
				timerButton = (TextView) child;
				buttonText = timerButton.getText();
				break;
			}
		}
	}

	/**
	 * Names the countdown, and carries on one saved under that name that has time left.
	 */
	public void setTimerKey(String key) {
		this.timerKey = key;
		countdown = SavedCountdown.getFromJson(getPreferences().getString(key, null));
		if (getSecondsLeft() > 0) {
			// Removing any pending tick first keeps a single chain of ticks when the key is set
			// again while one is running.
			handler.removeCallbacks(tick);
			tick.run();
		}
	}

	/**
	 * Starts counting down from seconds on the button, which stays disabled until the end.
	 */
	public void startTimer(long seconds) {
		countdown = new SavedCountdown();
		countdown.viewTag = timerKey;
		countdown.count = seconds;
		// elapsedRealtime counts from boot and includes deep sleep, so the countdown keeps running
		// while the screen is off.
		countdown.currentSt = SystemClock.elapsedRealtime();
		getPreferences().edit().putString(timerKey, SavedCountdown.toJsonString(countdown)).apply();
		handler.removeCallbacks(tick);
		tick.run();
	}

	/**
	 * Stops the countdown, forgets it, and gives the button back its text.
	 */
	public void resetTimer() {
		handler.removeCallbacks(tick);
		countdown = null;
		getPreferences().edit().remove(timerKey).apply();
		timerButton.setText(buttonText);
		timerButton.setEnabled(true);
	}

	/**
	 * Seconds left of the countdown, 0 when there is none. A start time later than now (the
	 * device restarted since) counts as ended.
	 */
	private long getSecondsLeft() {
		if (countdown == null) {
			return 0;
		}
		long elapsed = SystemClock.elapsedRealtime() - countdown.currentSt;
		if (elapsed < 0) {
			return 0;
		}
		// Example: with count 90 started 12.7 s ago, elapsed/1000 is 12, so 78 is left. Integer
		// division rounds the elapsed time down, so the last value shown is 1.
		return countdown.count - elapsed / 1000;
	}

	private SharedPreferences getPreferences() {
		return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getSecondsLeft() > 0) {
			handler.removeCallbacks(tick);
			tick.run();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The saved countdown stays; only the ticking stops with the page.
		handler.removeCallbacks(tick);
	}
}
