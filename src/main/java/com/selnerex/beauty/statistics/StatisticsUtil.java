/*
 * Sends analytics events to a fixed statistics server through the shared HttpManager queue. A
 * lazily built singleton holds the HTTP manager and a background executor. Each report method
 * passes a fixed event name to sendEvent, which builds a log_event request only when
 * LoginDataHelper has a valid location. sendWiFiCount sends a separate count request with no
 * location check. The listeners do nothing on start, timeout or response and leave errors to the
 * base listener.
 */
package com.selnerex.beauty.statistics;

import com.selnerex.beauty.pages.wifi.util.BackGroundThreadExecutor;
import com.selnerex.beauty.statistics.request.RequestStatisticsNew;
import com.selnerex.beauty.statistics.request.RequestWiFiCount;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.LoginLog;
import com.selnerex.common.http.HttpException;
import com.selnerex.common.http.HttpManager;
import com.selnerex.common.http.HttpMsg;

import java.util.HashMap;

public class StatisticsUtil
{
  /**
   * Event name constants; the report methods pass the same literals directly.
   */
  private final String eventOpen = "打开";
  private final String eventMerchantListBrowse = "商家列表浏览";
  private final String eventCouponShow = "展现优惠";
  private final String eventCouponTake = "领取优惠";
  private final String eventCouponSectionShow = "优惠栏目展现";
  private final String eventWifiShare = "分享WiFi";
  private final String eventCouponCollect = "收藏优惠";
  private final String eventMerchantCollect = "收藏商家";
  private final String eventMemberJoin = "加入会员";
  private final String eventWifiConnect = "WiFi连接";
  private final String eventClose = "关闭";
  private final String eventWifiMapClick = "点击wifi地图";
  private final String eventSearchClick = "点击搜索";
  private final String eventPortalShow = "微门户展现";
  private final String eventTabWifiClick = "底导点击-WiFi";
  private final String eventTabMerchantClick = "底导点击-商家";
  private final String eventTabCouponClick = "底导点击-优惠";
  private final String eventTabMeClick = "底导点击-我";
  private BackGroundThreadExecutor executor;
  private HttpManager httpManager;
  /**
   * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
   */
  public static volatile StatisticsUtil instance = null;
  public final String baseUrl = "http://203.0.113.1:3001/";

  private StatisticsUtil()
  {
    this.httpManager = HttpManager.getInstance();
    this.executor = new BackGroundThreadExecutor(1000L);
  }

  public static StatisticsUtil getInstance()
  {
    if (instance == null)
    {
      // The second null check inside the lock stops two racing threads from each creating an
      // instance.
      synchronized (HttpProcessManager.class)
      {
        if (instance == null)
          instance = new StatisticsUtil();
      }
    }
    return instance;
  }

  /**
   * Returns the one executor created in the constructor, shared by every caller of the singleton.
   */
  public BackGroundThreadExecutor getExecutor()
  {
    return this.executor;
  }

  public void reportWifiConnect(String ext)
  {
    sendEvent("WiFi连接", ext);
  }

  public void reportWifiShare(String ext)
  {
    sendEvent("分享WiFi", ext);
  }

  public void reportMerchantBrowse(String ext)
  {
    sendEvent("商家列表浏览", ext);
  }

  public void reportWeixinShow(String ext)
  {
    sendEvent("微门户展现", ext);
  }

  /**
   * Sends no extra data: ext is null for this event, as it is for reportOpen.
   */
  public void reportWifiMapClick()
  {
    sendEvent("点击wifi地图", null);
  }

  public void reportOpen()
  {
    sendEvent("打开", null);
  }

  public void reportClose(String ext)
  {
    sendEvent("关闭", ext);
  }

  // Events are only reported once a location is known; otherwise the helper is asked again.
  private void sendEvent(String event, String ext)
  {
    // When the location check fails, the event is neither queued nor stored, so it is lost rather
    // than sent later.
    if (!LoginDataHelper.getInstance().hasValidLocation())
    {
      LoginLog.log("未获取到位置信息");
      LoginDataHelper.getInstance().doNothing();
    }
    else
    {
      // Each event posts to the same base URL under the log_event action, carrying the event name
      // and the optional ext.
      HttpMsg msg = new RequestStatisticsNew("http://203.0.113.1:3001/", "log_event", event, ext);
      msg.setListener(new HttpMsg.AbstractHttpMsgListener()
      {
        @Override
        public void onError(HttpException e)
        {
          // Only the error path defers to the base listener; the empty overrides below drop start,
          // timeout and the response body.
          super.onError(e);
        }

        @Override
        public void onStart()
        {
        }

        @Override
        public void onTimeout()
        {
        }

        @Override
        public void onTextWithExtra(int code, HashMap<String, String> headers, int totalLength, String body, int extraCode, String extra)
        {
        }
      });
      if (msg != null)
        this.httpManager.enqueue(msg);
    }
  }

  /**
   * Unlike sendEvent, this sends whatever the location state is, and logs the built request before
   * queueing it.
   */
  public void sendWiFiCount(String module, String channel, String deviceId, String merchantId)
  {
    HttpMsg msg = new RequestWiFiCount("http://203.0.113.1:3001/", module, channel, deviceId, merchantId);
    LoginLog.log("code:" + msg.toString());
    msg.setListener(new HttpMsg.AbstractHttpMsgListener()
    {
      @Override
      public void onError(HttpException e)
      {
        super.onError(e);
      }

      @Override
      public void onStart()
      {
      }

      @Override
      public void onTimeout()
      {
      }

      @Override
      public void onText(int code, HashMap<String, String> headers, int totalLength, String body)
      {
      }
    });
    if (msg != null)
      this.httpManager.enqueue(msg);
  }
}
