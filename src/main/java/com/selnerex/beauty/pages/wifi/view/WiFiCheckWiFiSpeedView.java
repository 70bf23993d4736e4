/*
 * Overlay panel that runs a ten-second speed test and holds a DashBoardView. startCheck resets the
 * counters and starts three threads. The first downloads a test file through ReadFile and keeps
 * the latest reported value in currentSpeed. The second counts remainingSeconds down and sends
 * message 2 each second. The third sends message 3 every 500 ms until stopped is set.
 * SpeedCheckHandler receives these messages. setCheckSpeed saves a speed on the current Wi-Fi
 * record, and hide and the retry button cancel the download and reset the dial.
 */
package com.selnerex.beauty.pages.wifi.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.wifi.EBWiFiManager;
import com.selnerex.beauty.pages.wifi.event.FinishCheckWiFiSpeedEvent;
import com.selnerex.beauty.pages.wifi.model.LinkedWiFi;
import com.selnerex.beauty.pages.wifi.model.ShowWiFiData;
import com.selnerex.beauty.pages.wifi.util.ReadFile;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.LoginLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WiFiCheckWiFiSpeedView extends LinearLayout implements View.OnClickListener {
    private RelativeLayout closeLayout;
    private LinearLayout panelLayout;
    TextView statusText;
    TextView retryButton;
    TextView resultText;
    DashBoardView dashBoard;
    SpeedCheckHandler handler;
    long sampleSum = 0;
    List<Long> speedSamples = new ArrayList<>();
    long currentSpeed = 0;
    long lastSpeed = 0;
    private OnCheckSpeedViewClickedListener clickListener;
    /**
     * These are the message codes sent to handler: secondMessage on each countdown tick,
     * refreshMessage on each half-second refresh.
     */
    private final int secondMessage = 2;
    private final int refreshMessage = 3;
    String downloadUrl = "http://downloads.example/merchant-app.apk";
    private Thread speedThread;
    /**
     * The countdown and refresh threads both read stopped; setting it ends their loops after their
     * current sleep.
     */
    boolean stopped = false;
    /**
     * Seconds left in the test; startCheck resets it to 10.
     */
    int remainingSeconds = 10;

    public WiFiCheckWiFiSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_wifi_check_speed, this);
    }

    /**
     * A null listener does nothing: the panel stays hidden and no test starts.
     */
    public void show(Activity activity, OnCheckSpeedViewClickedListener listener) {
        if (listener != null) {
            startAnimation(AnimationUtils.loadAnimation(activity, R.anim.ww_figure_in));
            setVisibility(View.VISIBLE);
            this.clickListener = listener;
            stopped = false;
            startCheck();
        }
    }

    public void hide(Activity activity) {
        startAnimation(AnimationUtils.loadAnimation(activity, R.anim.ww_figure_out));
        setVisibility(View.GONE);
        // Ends the countdown and refresh loops; ReadFile's download is then cancelled and
        // setSpeed(0) animates the pointer back to the start.
        stopped = true;
        ReadFile.getInstance().cancel();
        dashBoard.setSpeed(0);
    }

    public void startCheck() {
        stopped = false;
        // Counters are reset before the threads start so that a retry begins from zero.
        speedSamples = new ArrayList<>();
        remainingSeconds = 10;
        currentSpeed = 0;
        lastSpeed = 0;
        sampleSum = 0;
        // Downloads the test file and records the reported amount
        speedThread = new Thread() {
            @Override
            public void run() {
                ReadFile.getInstance().download(downloadUrl, new ReadFile.OnDownloadFileListener() {
                    @Override
                    public void onProgress(long current) {
                        // Each callback overwrites the previous value, so only the latest one is
                        // kept.
                        currentSpeed = current;
                    }
                });
            }
        };
        speedThread.start();

        // Counts down the test duration once per second
        Thread secondThread = new Thread() {
            @Override
            public void run() {
                // The decrement comes before the message, so the messages read remainingSeconds
                // at 9 down to 0, and the last one ends the test.
                while (!stopped && remainingSeconds > 0) {
                    try {
                        LoginLog.log("已经《《过了" + remainingSeconds);
                        remainingSeconds--;
                        handler.sendEmptyMessage(secondMessage);
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Also set when stopped ends the loop early, so remainingSeconds is 0 once this
                // thread finishes.
                remainingSeconds = 0;
            }
        };
        secondThread.start();

        // Requests a display refresh every half second until stopped
        Thread showThread = new Thread() {
            @Override
            public void run() {
                // This loop ignores remainingSeconds and keeps sending refreshes after the
                // countdown ends, until stopped is set.
                while (!stopped) {
                    try {
                        handler.sendEmptyMessage(refreshMessage);
                        sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        showThread.start();
    }

    final void setCheckSpeed(long speed){
        ShowWiFiData data = EBWiFiManager.getInstance().getCurrentWiFi();
        // The record is saved before the event is posted, so it already holds the new speed when
        // subscribers receive FinishCheckWiFiSpeedEvent.
        LinkedWiFi linkedWiFi = LoginDataHelper.getInstance().toLinkedWiFi(data);
        linkedWiFi.speed = speed;
        LoginDataHelper.getInstance().saveLinkedWiFi(linkedWiFi);
        EventBus.getDefault().post(new FinishCheckWiFiSpeedEvent());
        LoginLog.log("setCheckSpeed linkedWiFi.speed =  " + linkedWiFi.speed);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        panelLayout = (LinearLayout) findViewById(R.id.check_speed_layout);
        dashBoard = (DashBoardView) findViewById(R.id.dash_board);
        statusText = (TextView) findViewById(R.id.status_text);
        retryButton = (TextView) findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);
        resultText = (TextView) findViewById(R.id.result_text);
        closeLayout = (RelativeLayout) findViewById(R.id.figure_btn_layout);
        closeLayout.setOnClickListener(this);
        panelLayout.setOnClickListener(this);
        // The handler exists only from here on, and the threads started by startCheck send to it,
        // so startCheck needs inflation to have finished.
        handler = new SpeedCheckHandler(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the panel or the close area only calls onClose; hiding the panel is left to
            // the listener.
            case R.id.check_speed_layout:
            case R.id.figure_btn_layout:
                if (clickListener != null) {
                    clickListener.onClose();
                }
                break;
            case R.id.retry_button:
                // Retry cancels the running download and resets the dial before starting a new
                // check.
                ReadFile.getInstance().cancel();
                dashBoard.setSpeed(0);
                startCheck();
                break;
        }
    }

    public interface OnCheckSpeedViewClickedListener {

        public void onClose();
    }
}
