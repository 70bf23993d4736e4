/*
 * Measures download speed by reading one URL over and over, one byte at a time. After each byte
 * and at the end of each pass it reports the average rate in KB per second to a listener. download
 * blocks its caller until cancel is called from another thread or an exception ends it. There is a
 * single shared instance, so one cancelled flag serves every caller.
 */
package com.selnerex.beauty.pages.wifi.util;

import android.text.TextUtils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ReadFile {

    public static ReadFile instance = null;
    /**
     * At most this many leading bytes of each pass are copied into the buffer.
     */
    private final int bufferSize = 200;
    private URLConnection connection;
    InputStream inputStream;
    private boolean cancelled = false;

    private ReadFile() {
    }

    public static ReadFile getInstance() {
        if (instance == null) {
            synchronized (ReadFile.class) {
                if (instance == null) {
                    instance = new ReadFile();
                }
            }
        }

        return instance;
    }

    public void cancel() {
        this.cancelled = true;
    }

    public void download(String url, OnDownloadFileListener listener) {

        // With an empty URL or no listener the method returns without touching the network.
        if (TextUtils.isEmpty(url) || null == listener) {
            return;
        }

        // Cleared on entry so that a cancel from an earlier download does not stop this one at
        // once.
        cancelled = false;

        // Unless cancelled, the same URL is read again, pass after pass; each pass closes its
        // stream before the next one opens. Any exception ends the measuring with no further
        // listener calls.
        while (!cancelled) try {
            connection = new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            int fileSize = connection.getContentLength();
            inputStream = connection.getInputStream();
            // The buffer length is the content length clamped to 0..200. An unknown length (-1)
            // gives 0, 50 gives 50, and 5000 gives 200.
            byte[] buffer = new byte[Math.max(0, Math.min(fileSize, bufferSize))];
            // 数据保存
            long count = 0;
            int index = 0;
            int nextByte = 0;
            long startTime = System.currentTimeMillis();
            long currentTime = 0;
            while (!cancelled && (nextByte = inputStream.read()) != -1) {
                currentTime = System.currentTimeMillis() - startTime;
                if (currentTime == 0) {
                    listener.onProgress(0);
                }
                count++;
                if (currentTime > 0) {
                    // Average rate since the pass began, using integer division. For example,
                    // 51200 bytes after 500 ms gives 51200 * 1000 / 500 / 1024 = 100.
                    long kspeed = count * 1000 / currentTime / 1024;
                    listener.onProgress(kspeed);
                }

                if (index < buffer.length) {
                    buffer[index] = (byte) nextByte;
                    index++;
                }
            }

            // A final report for the pass, also reached when cancel stopped the read early.
            currentTime = System.currentTimeMillis() - startTime;

            if (currentTime == 0) {
                listener.onProgress(0);
            }

            if (currentTime > 0) {
                long kspeed = count * 1000 / currentTime / 1024;
                listener.onProgress(kspeed);
            }

        } catch (Exception e) {
            return;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
            } catch (Exception e) {
            }
        }
    }

    public interface OnDownloadFileListener {

        public void onProgress(long progress);

    }
}
