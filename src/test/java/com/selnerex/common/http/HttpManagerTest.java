/*
 * Runs HttpManager's queue against the local portal server. Each test builds an HttpMsg, enqueues
 * it on the shared instance and blocks on a latch until a listener callback arrives. send keeps
 * the code and message that onTextWithExtra reports as extra and extraText. A timeout or an error
 * leaves both null, so a failed request shows up as a failing assertion rather than a hang. Routes
 * added with portal.route shape the cases: a refusal code in the body, a relative redirect, and a
 * page that is not JSON.
 */
package com.selnerex.common.http;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    private PortalServer portal;

    @Before
    public void setUp() {
        portal = PortalServer.start();
        // Reset runs before each test so that requests.get(0) in the first test is that test's own
        // post.
        portal.reset();
    }

    /** Posts the body to the url, as send does. */
    private Object[] post(String url, String body) throws Exception {
        HttpMsg msg = new HttpMsg(url);
        msg.setMethod(HttpMsg.Method.POST);
        msg.setBody(body);
        return send(msg);
    }

    /** Sends the message through HttpManager and returns {code, msg} as the listener saw them. */
    private Object[] send(HttpMsg msg) throws Exception {
        final Object[] got = new Object[2];
        final CountDownLatch done = new CountDownLatch(1);
        msg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onTimeout() {
                done.countDown();
            }

            @Override
            public void onTextWithExtra(int code, HashMap<String, String> headers, int totalLength,
                    String text, int extra, String extraText) {
                // The code and message parsed from the body are recorded; the HTTP status in code
                // is not.
                got[0] = extra;
                got[1] = extraText;
                done.countDown();
            }

            @Override
            public void onError(HttpException e) {
                done.countDown();
            }
        });
        HttpManager.getInstance().enqueue(msg);
        // The result of await is ignored; after 20 seconds the array comes back as it is, nulls
        // included.
        done.await(20, TimeUnit.SECONDS);
        return got;
    }

    @Test
    public void postReachesPortalThroughProxy() throws Exception {
        Object[] got = post("http://admin.portal.example/client/app/check_version/", "app=3&os=ANDROID");
        // The default check_version route answers with code 0 and the message ok.
        assertEquals(0, got[0]);
        assertEquals("ok", got[1]);
        PortalServer.Request seen = portal.requests.get(0);
        assertEquals("POST", seen.method);
        assertEquals("ANDROID", seen.param("os"));
    }

    @Test
    public void nonZeroCodeInBodyReachesListener() throws Exception {
        // The refusal is carried in the body, so it reaches onTextWithExtra as extra 401 with its
        // message and does not go through onError.
        portal.route(PortalServer.PORTAL, "/test/refused/", r -> PortalServer.reply(401, "用户名或密码错误"));
        Object[] got = post("http://admin.portal.example/test/refused/", "");
        assertEquals(401, got[0]);
        assertEquals("用户名或密码错误", got[1]);
    }

    @Test
    public void callerHeadersAndRelativeRedirectsReachThePortal() throws Exception {
        portal.route(PortalServer.PORTAL, "/test/moved/", r -> {
            PortalServer.Raw moved = new PortalServer.Raw(302, "text/html", new byte[0]);
            // The relative location resolves against /test/moved/ to /test/moved/mail, which
            // echoes the header the caller set as X-App and the route reads as x-app.
            moved.headers.put("Location", "mail");
            return moved;
        });
        portal.route(PortalServer.PORTAL, "/test/moved/mail", r -> PortalServer.reply(0, r.headers.get("x-app")));
        HttpMsg msg = new HttpMsg("http://admin.portal.example/test/moved/");
        msg.getHeaders().put("X-App", "wifi");
        assertEquals("wifi", send(msg)[1]);
    }

    /** A body that is no JSON fails the request: onError comes once, after onEnd, with 9999. */
    @Test
    public void aFailedRequestIsReportedOnceAfterItEnds() throws Exception {
        portal.route(PortalServer.PORTAL, "/test/html/", r -> new PortalServer.Raw(200, "text/html", "<html></html>".getBytes()));
        final List<String> seen = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        HttpMsg msg = new HttpMsg("http://admin.portal.example/test/html/");
        msg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onTimeout() {
            }

            @Override
            public void onError(HttpException e) {
                seen.add(e instanceof RespErrCodeException ? "error " + ((RespErrCodeException) e).getErrCode() : "error");
                // The latch is released only when the error follows end; if the error came first,
                // the await would run the full 20 seconds and the check below would fail.
                if (seen.contains("end")) done.countDown();
            }

            @Override
            public void onEnd() {
                seen.add("end");
            }
        });
        HttpManager.getInstance().enqueue(msg);
        done.await(20, TimeUnit.SECONDS);
        // Exactly one end and one error, in that order, with error code 9999.
        assertEquals("[end, error 9999]", seen.toString());
    }
}
