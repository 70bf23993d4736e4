/*
 * Holds HTTP requests in a shared priority queue for four HttpDispatchThread workers and delivers
 * each outcome to the request's listener. enqueue stamps a message with a new id, records it in
 * pendingMsgs and adds it to the queue under lock, then wakes one waiting thread; the singleton
 * and its threads are built on the first getInstance call. execute performs one request over
 * HttpURLConnection: openConnection sets method, timeouts and headers, writeBody sends any POST or
 * PUT body, and the response code then decides between following a redirect, handing the body to
 * the listener as a stream, text or bytes, or reporting an error.
 */
package com.selnerex.common.http;

import android.text.TextUtils;
import android.util.SparseArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

import org.json.JSONObject;

public class HttpManager {

    public static boolean enabled = true;

    private static HttpManager instance = null;

    /**
     * Shared by all requests; the first id handed out is 1000, and it advances only inside
     * enqueue's lock.
     */
    private static int nextMsgId = 1000;


    boolean running = true;

    /**
     * Four of them, created and started in the constructor, each given this manager.
     */
    private HttpDispatchThread workers[];

    PriorityQueue<HttpMsg> queue;

    /**
     * Maps each id assigned by enqueue to its message; written under lock.
     */
    SparseArray<HttpMsg> pendingMsgs;

    /**
     * Monitor that guards queue and pendingMsgs and that enqueue notifies when a message arrives.
     */
    Object lock;

    private HttpManager() {
        workers = new HttpDispatchThread[4];
        // Orders by retry count, highest first, so a message with 2 retries is polled before one
        // with 0; equal counts have no set order. 11 is only the starting capacity.
        queue = new PriorityQueue<>(11,
                new Comparator<HttpMsg>() {
                    @Override
                    public int compare(HttpMsg msg1, HttpMsg msg2) {
                        if (msg1.getRetryCount() > msg2.getRetryCount())
                            return -1;
                        else if (msg1.getRetryCount() < msg2.getRetryCount())
                            return 1;
                        return 0;
                    }
                });
        pendingMsgs = new SparseArray<>();
        lock = new Object();

        // The threads start before the constructor returns, so they already hold this manager
        // while getInstance has not yet stored it.
        for (int i = 0; i < workers.length; i++) {
            workers[i] = new HttpDispatchThread(this);
            workers[i].start();
        }
    }

    public static HttpManager getInstance() {
        // The unsynchronized test skips the lock once the instance exists; the second test inside
        // the lock stops two racing first calls from building two managers and eight threads.
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();

                }
            }
        }
        return instance;
    }

    public int enqueue(HttpMsg msg) {
        int msgId;

        synchronized (lock) {
            // Taking the id under the same lock as the queue insert keeps ids unique and gives the
            // message its id before any worker can see it.
            msgId = nextMsgId++;
            msg.setMsgId(msgId);

            pendingMsgs.put(msgId, msg);

            queue.add(msg);

            // notify wakes a single waiter, matching the single message just added.
            lock.notify();
        }

        return msgId;
    }

    static void execute(HttpMsg msg) throws HttpException {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        OutputStream outStream = null;
        HttpMsg.HttpMsgListener listener = msg.getListener();
        boolean redirected;
        // Counts followed 301/302 responses; after five, a further redirect fails the check below
        // and falls through to the error branch.
        int redirectCount = 0;

        do {
            redirected = false;

            try {
                conn = openConnection(msg);
                // Whenever msg.isCancelled() is true, execute returns at once without calling the
                // listener; the same check recurs after each blocking step and per read chunk.
                if (msg.isCancelled()) return;

                if (msg.getMethod() == HttpMsg.Method.POST || msg.getMethod() == HttpMsg.Method.PUT) {
                    outStream = conn.getOutputStream();
                    writeBody(outStream, msg);
                }
                if (msg.isCancelled()) return;

                int responseCode = conn.getResponseCode();
                if (msg.isCancelled()) return;

                int contentLength;

                // 301/302, related with url redirect
                if ((responseCode == HttpURLConnection.HTTP_MOVED_PERM ||
                        responseCode == HttpURLConnection.HTTP_MOVED_TEMP) && redirectCount < 5) {
                    String newUrl = conn.getHeaderField("Location");
                    if (msg.getRetryEnabled()) {
                        if (newUrl != null) {
                            // The Location is resolved against the previous target (redirectUrl if set,
                            // else url) and kept in redirectUrl, which openConnection prefers on the next
                            // pass.
                            msg.setRedirectUrl(URI.resolveUrl(newUrl, URI.detectScheme(newUrl),
                                    msg.getRedirectUrl() == null ? msg.getUrl() : msg.getRedirectUrl()));
                            redirected = true;
                            ++redirectCount;
                        } else {
                            throw new IOException("Redirect failed!");
                        }
                    } else {
                        // With retry disabled the redirect is not followed; the Location itself is
                        // reported as text, its length standing in for the content length, with no
                        // headers.
                        contentLength = newUrl.length();
                        listener.onText(responseCode, null, contentLength, newUrl);
                        listener.onTextWithExtra(responseCode, null, contentLength, newUrl, 0, null);
                        return;
                    }
                    if (msg.isCancelled()) return;
                } else if (responseCode == HttpURLConnection.HTTP_OK
                        || responseCode == HttpURLConnection.HTTP_PARTIAL  // 206 is download resume success
                        || responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    // Index 0 holds the status line, whose key is null, so the scan starts at 1
                    // and stops at the first null key; a repeated header name keeps one entry.
                    int index = 1;
                    String key;
                    HashMap<String, String> headers = new HashMap<>();
                    while ((key = conn.getHeaderFieldKey(index++)) != null) {
                        headers.put(key, conn.getHeaderField(key));
                    }

                    contentLength = conn.getContentLength();
                    inputStream = conn.getInputStream();

                    if (listener != null) {
                        if (msg.getResponseType() == HttpMsg.ResponseType.STREAM) {
                            if (msg.isCancelled()) return;

                            // The stream is closed and the connection dropped in finally right
                            // after this returns, so onStream must read all it needs before
                            // returning. A 304 in STREAM mode also arrives here.
                            listener.onStream(responseCode, headers, contentLength, inputStream);
                            return;
                        }
                    }

                    // Without a listener nobody takes the body.
                    if (listener == null) return;

                    // A 304 carries no body, so outside STREAM mode it is reported through onError
                    // below with code 304.
                    if (responseCode != HttpURLConnection.HTTP_NOT_MODIFIED) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();

                        byte[] buffer = new byte[1024];
                        int count;
                        while ((count = inputStream.read(buffer)) >= 0) {
                            if (msg.isCancelled()) return;

                            baos.write(buffer, 0, count);
                        }

                        baos.flush();
                        byte[] data = baos.toByteArray();
                        // The buffered byte count replaces the header value, which is -1 when the
                        // server sends none.
                        contentLength = data.length;
                        if (msg.getResponseType() == HttpMsg.ResponseType.TEXT) {
                            String charset = "UTF-8";

                            if (conn.getContentType() != null) {
                                // A charset the platform does not know makes the String
                                // constructor throw, which ends in the general catch with code
                                // 9999.
                                charset = parseCharset(conn.getContentType());
                            }
                            String response = new String(data, charset);

                            if (msg.isCancelled()) return;

                            // Optional code and message from a JSON body.
                            int extraRespCode = -1;
                            String extraRespMsg = null;
                            if (!TextUtils.isEmpty(response)) {
                                // A non-empty body that is not a JSON object throws here, outside
                                // the inner try, and ends in the general catch: onError with 9999
                                // after the last attempt.
                                JSONObject json = new JSONObject(response);
                                try {
                                    // getInt throws when code is missing or not numeric, leaving
                                    // both defaults; when code parses but msg is absent, optString
                                    // gives an empty string.
                                    extraRespCode = json.getInt("code");
                                    extraRespMsg = json.optString("msg");
                                } catch (Exception e) {
                                    // no code in the body; keep the defaults
                                }
                            }

                            listener.onText(responseCode, headers, contentLength, response);
                            listener.onTextWithExtra(responseCode, headers, contentLength, response,
                                    extraRespCode, extraRespMsg);
                        } else if (msg.getResponseType() == HttpMsg.ResponseType.BINARY) {
                            if (msg.isCancelled()) return;

                            listener.onBinary(responseCode, headers, contentLength, data);
                        }
                        // A response type that is neither TEXT nor BINARY reads the whole body but
                        // calls no listener method.
                        return;
                    }

                    if (listener != null) {
                        if (msg.isCancelled()) return;

                        listener.onError(new RespErrCodeException(responseCode, null));
                    }
                } else if (listener != null) {
                    // Any other status, such as 404 or a sixth redirect, becomes onError with that
                    // code, and execute then returns normally.
                    listener.onError(new RespErrCodeException(responseCode, null));
                }
            } catch (SocketTimeoutException e) {
                // A timeout only triggers onTimeout; nothing is thrown and the loop does not
                // repeat.
                if (listener != null) {
                    listener.onTimeout();
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // Kept apart from the 9999 path: the error is rethrown as NetException carrying
                // its text.
                throw new NetException(e.toString());
            } catch (Exception e) {
                e.printStackTrace();
                // The dispatch thread hands this to onError once, after the last attempt.
                throw new RespErrCodeException(9999, e.toString());
            } finally {
                // Runs on every pass, including before a redirect repeats the loop, so each hop's
                // connection is released before the next one opens.
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } while (redirected);
    }

    private static String parseCharset(String contentType) {
        // Example: "text/html; charset=ISO-8859-1" splits into "text/html" and "
        // charset=ISO-8859-1", whose second half trims to ISO-8859-1. The first parameter holding
        // both charset and = decides; an empty value keeps UTF-8 and still stops the scan.
        String charset = "UTF-8";
        if (contentType != null) {
            String[] params = contentType.split(";");
            if (params != null && params.length > 0) {
                for (String param : params) {
                    if (param.contains("charset") && param.contains("=")) {
                        String[] keyValue = param.split("=");
                        if (keyValue != null && keyValue.length > 1) {
                            if (keyValue[1] != null && !keyValue[1].trim().equals("")) {
                                charset = keyValue[1].trim();
                            }
                            break;
                        }
                    }
                }
            }
        }
        return charset;
    }


    private static HttpURLConnection openConnection(HttpMsg msg) throws IOException {
        // A non-empty redirectUrl, the resolved redirect target, overrides the original url.
        String url = msg.getRedirectUrl() == null || TextUtils.isEmpty(msg.getRedirectUrl()) ? msg.getUrl() : msg.getRedirectUrl();
        // A URL whose connection is not an HttpURLConnection fails this cast, and execute reports
        // that as 9999.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        HttpMsg.Method method = msg.getMethod();
        conn.setRequestMethod(method.name());

        if (HttpMsg.Method.POST.equals(method) || HttpMsg.Method.PUT.equals(method)) {
            conn.setDoOutput(true);
        }

        conn.setDoInput(true);
        // Connect and read each time out after 20 seconds, and either one lands in execute's
        // onTimeout path.
        conn.setConnectTimeout(20 * 1000);
        conn.setReadTimeout(20 * 1000);
        // Redirects are left to execute, which resolves Location itself and honours the retry
        // flag.
        conn.setInstanceFollowRedirects(false);

        // A fresh copy leaves the caller's map unchanged; the copy, with Connection: close forced
        // over any caller value, replaces the message's headers, so a redirect pass rebuilds from
        // it.
        HashMap<String, String> headers = new HashMap<>();
        if (msg.getHeaders() != null) {
            headers.putAll(msg.getHeaders());
        }
        headers.put("Connection", "close");
        msg.setHeaders(headers);

        Map<String, String> headerMap = msg.getHeaders();

        // Never empty here, since Connection was just added.
        if (headerMap != null && !headerMap.isEmpty()) {
            for (Map.Entry<String, String> e : headerMap.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
        }

        return conn;
    }

    private static void writeBody(OutputStream outStream, HttpMsg msg) throws IOException {
        // A non-empty getBody() string is sent as the body in UTF-8, and getData() is then
        // ignored; with neither, nothing is written.
        if (msg.getBody() != null && msg.getBody().length() > 0) {
            outStream.write(msg.getBody().getBytes("UTF-8"));
        } else {
            if (msg.getData() != null && msg.getData().length > 0) {
                outStream.write(msg.getData());
            }
        }
    }

}
