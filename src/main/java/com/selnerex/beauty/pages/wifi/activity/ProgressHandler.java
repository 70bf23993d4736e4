/*
 * Runs the scan progress bar and the local device entry for WiFiClientManagerActivity. Message 1
 * lists the local device. Message 2 starts a thread that posts message 3 every 100 ms while
 * scanning. Message 3 advances the bar toward 1000. Message 4 stops scanning and starts a thread
 * that posts message 3 with a step sized to finish the bar. Its worker threads read the activity's
 * scanning flag and progressBar directly.
 */
package com.selnerex.beauty.pages.wifi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selnerex.beauty.pages.wifi.util.ClientScanResult;

import java.util.ArrayList;

class ProgressHandler extends Handler {

    final WiFiClientManagerActivity activity;

    ProgressHandler(WiFiClientManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // The adapter gets a new list holding only the local device, so each scan starts
                // the list again from that single entry.
                ArrayList<ClientScanResult> results = new ArrayList<>();
                ClientScanResult localDevice = activity.buildLocalScanResult();
                if (null != localDevice) {
                    results.add(localDevice);
                }
                activity.deviceAdapter.setResults(results);
                break;
            case 2:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Stops once message 4 or onDestroy clears scanning, or once the bar
                        // reaches 1000.
                        while (activity.scanning
                                && activity.progressBar.getProgress() < 1000) {
                            activity.uiHandler.sendEmptyMessage(3);
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                break;
            case 3:
                Bundle data = msg.getData();
                // With no step the default speed slows down: +8 per tick below 800, +1 below 900,
                // nothing from 900 on. So 0 to 800 takes 100 ticks, about 10 s, and 800 to 900
                // takes 100 more, and then the bar waits for message 4.
                int step = 0;
                if (data != null) {
                    step = data.getInt("UPDATE_PROGRESS_STEP");
                }
                int progress = activity.progressBar.getProgress();
                if (progress < 800) {
                    if (step > 0) {
                        progress += step;
                    } else {
                        progress += 8;
                    }
                } else if (progress < 900) {
                    if (step > 0) {
                        progress += step;
                    } else {
                        progress++;
                    }
                } else if (step > 0) {
                    progress += step;
                }
                activity.progressBar.setProgress(progress);
                // At 1000 the rescan button is shown; below that the bar stays visible.
                if (progress >= 1000) {
                    activity.showScanButton();
                } else {
                    activity.progressBar.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                activity.scanning = false;
                // The step is a tenth of the remaining distance, e.g. from 900 it is 10, so about
                // ten ticks fill the bar.
                final int finishStep = (1000 - activity.progressBar.getProgress()) / 10;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Checks progress on this worker thread; each message adds finishStep on
                        // the handler's thread.
                        while (activity.progressBar.getProgress() < 1000) {
                            Bundle data = new Bundle();
                            data.putInt("UPDATE_PROGRESS_STEP", finishStep);
                            Message m = new Message();
                            m.what = 3;
                            m.setData(data);
                            activity.uiHandler.sendMessage(m);
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                break;
        }

    }
}
