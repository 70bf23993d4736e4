package com.selnerex.beauty.pages.wifi.view;

import android.os.Handler;
import android.os.Message;

import com.selnerex.beauty.application.WifiApplication;
import com.selnerex.beauty.pages.wifi.util.ReadFile;
import com.selnerex.beauty.pages.wifi.util.WifiUtil;
import com.selnerex.beauty.util.NormalTools;

/**
 * Drives the speed view from messages: what 2 is a countdown tick and what 3 is a speed sample. It
 * writes that view's fields and widgets directly, so it must be built on the UI thread.
 */
class SpeedCheckHandler extends Handler
{
  final WiFiCheckWiFiSpeedView speedView;

  SpeedCheckHandler(WiFiCheckWiFiSpeedView view)
  {
    speedView = view;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    // Countdown tick; when it reaches zero the test ends and the average speed is shown.
    case 2:
      if (speedView.remainingSeconds > 0)
      {
        speedView.retryButton.setText(speedView.getResources().getString(2131165453) + speedView.remainingSeconds + "秒");
        // Retry stays disabled while the countdown runs.
        speedView.retryButton.setClickable(false);
      }
      else
      {
        speedView.retryButton.setText(speedView.getResources().getString(2131165355));
        ReadFile.getInstance().cancel();
        speedView.retryButton.setClickable(true);
        speedView.resultText.setText(WifiUtil.getSpeedText(WifiApplication.getInstance(), speedView.lastSpeed));
        // The test is marked finished only here.
        speedView.stopped = true;
        // A sample still queued would write over the result.
        removeMessages(3);
        speedView.setCheckSpeed(speedView.lastSpeed);
      }
      break;
    // New speed sample; updates the running average and the dashboard.
    case 3:
      speedView.speedSamples.add(Long.valueOf(speedView.currentSpeed));
      for (Long sample : speedView.speedSamples)
      {
        // sampleSum is used as a scratch sum and must be zero before the loop. For example, samples
        // 100 and 201 give 301/2 = 150 with long division.
        speedView.sampleSum += sample;
      }
      speedView.lastSpeed = speedView.sampleSum / speedView.speedSamples.size();
      // Reset so the next sample starts summing from zero.
      speedView.sampleSum = 0L;
      speedView.dashBoard.setSpeed((int)speedView.currentSpeed);
      speedView.resultText.setText(speedView.getResources().getString(2131165358));
      speedView.statusText.setText(NormalTools.formatSpeed(speedView.currentSpeed));
      break;
    default:
      break;
    }
  }
}
