package com.selnerex.common.http;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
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
        portal.reset();
    }

    /** Posts to the portal through HttpManager and returns {code, msg} as the listener saw them. */
    private Object[] post(String url, String body) throws Exception {
        final Object[] got = new Object[2];
        final CountDownLatch done = new CountDownLatch(1);
        HttpMsg msg = new HttpMsg(url);
        msg.setMethod(HttpMsg.Method.POST);
        msg.setCharset(body);
        msg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onPrepare() {
                done.countDown();
            }

            @Override
            public void onTextWithExtra(int code, HashMap<String, String> headers, int totalLength,
                    String text, int extra, String extraText) {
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
        done.await(20, TimeUnit.SECONDS);
        return got;
    }

    @Test
    public void postReachesPortalThroughProxy() throws Exception {
        Object[] got = post("http://admin.portal.example/client/app/check_version/", "app=3&os=ANDROID");
        assertEquals(0, got[0]);
        assertEquals("ok", got[1]);
        PortalServer.Request seen = portal.requests.get(0);
        assertEquals("POST", seen.method);
        assertEquals("ANDROID", seen.param("os"));
    }

    @Test
    public void nonZeroCodeInBodyReachesListener() throws Exception {
        portal.route(PortalServer.PORTAL, "/test/refused/", r -> PortalServer.reply(401, "用户名或密码错误"));
        Object[] got = post("http://admin.portal.example/test/refused/", "");
        assertEquals(401, got[0]);
        assertEquals("用户名或密码错误", got[1]);
    }
}
