/*
 * Wraps the app's client-server calls behind one shared instance. Each public method builds a
 * request object from its arguments, attaches a listener and enqueues it on the shared
 * HttpManager, then returns at once. Results never come back as return values: every listener
 * turns the outcome into an event object posted on the default EventBus, so a screen learns of a
 * result only by subscribing to the matching event class. Success, server error codes, unparseable
 * bodies, transport errors and timeouts all end in the same event type, with -1 and null data
 * marking the failures that carry no server code. The only state kept between calls is the
 * singleton itself, its HttpManager and its background executor.
 */
package com.selnerex.beauty.util;

import android.text.TextUtils;

import com.selnerex.beauty.pages.card.event.BindCardEvent;
import com.selnerex.beauty.pages.card.event.GetCardListEvent;
import com.selnerex.beauty.pages.card.event.GetDrawCardListEvent;
import com.selnerex.beauty.pages.card.event.GetRecordListEvent;
import com.selnerex.beauty.pages.card.event.PayCodeEvent;
import com.selnerex.beauty.pages.card.event.ShareCardEvent;
import com.selnerex.beauty.pages.card.model.GetCardResp;
import com.selnerex.beauty.pages.card.model.GetDrawCardResp;
import com.selnerex.beauty.pages.card.model.GetPayCodeResp;
import com.selnerex.beauty.pages.card.model.GetRecordResp;
import com.selnerex.beauty.pages.card.model.GetShareResp;
import com.selnerex.beauty.pages.card.request.RequestBindCard;
import com.selnerex.beauty.pages.card.request.RequestDrawGetCardList;
import com.selnerex.beauty.pages.card.request.RequestGenCode;
import com.selnerex.beauty.pages.card.request.RequestGetCardList;
import com.selnerex.beauty.pages.card.request.RequestGetRecordList;
import com.selnerex.beauty.pages.card.request.RequestShareCard;
import com.selnerex.beauty.pages.login.event.BindCodeEvent;
import com.selnerex.beauty.pages.login.event.CodeEvent;
import com.selnerex.beauty.pages.login.event.InformationEvent;
import com.selnerex.beauty.pages.login.event.LoginEvent;
import com.selnerex.beauty.pages.login.event.RegisterEvent;
import com.selnerex.beauty.pages.login.event.ResetEvent;
import com.selnerex.beauty.pages.login.event.UploadIconEvent;
import com.selnerex.beauty.pages.login.event.VersionEvent;
import com.selnerex.beauty.pages.login.model.LoginUserInfo;
import com.selnerex.beauty.pages.login.model.RespInformationModel;
import com.selnerex.beauty.pages.login.model.RespLoginInfoModel;
import com.selnerex.beauty.pages.login.model.RespUpdateInfoModel;
import com.selnerex.beauty.pages.login.model.RespVersionModel;
import com.selnerex.beauty.pages.login.request.BindCodeRegister;
import com.selnerex.beauty.pages.login.request.RequestCodeRegister;
import com.selnerex.beauty.pages.login.request.RequestInformation;
import com.selnerex.beauty.pages.login.request.RequestLogin;
import com.selnerex.beauty.pages.login.request.RequestRegister;
import com.selnerex.beauty.pages.login.request.RequestResetPass;
import com.selnerex.beauty.pages.login.request.RequestVersion;
import com.selnerex.beauty.pages.login.util.FileUploader;
import com.selnerex.beauty.pages.merchant.event.MerchantLinkedWiFiEvent;
import com.selnerex.beauty.pages.merchant.event.MerchantNoWiFiEvent;
import com.selnerex.beauty.pages.merchant.event.MerchantPrepareNoWiFiEvent;
import com.selnerex.beauty.pages.merchant.model.MerchantLinkedWiFiResp;
import com.selnerex.beauty.pages.merchant.model.MerchantNoWiFiResp;
import com.selnerex.beauty.pages.merchant.request.RequestMerchant;
import com.selnerex.beauty.pages.personal.event.FeedBackEvent;
import com.selnerex.beauty.pages.personal.event.GetShareListEvent;
import com.selnerex.beauty.pages.personal.event.HasMsgEvent;
import com.selnerex.beauty.pages.personal.event.RegionEvent;
import com.selnerex.beauty.pages.personal.event.UpdateEvent;
import com.selnerex.beauty.pages.personal.model.CityInfoModel;
import com.selnerex.beauty.pages.personal.model.RespFeedBackInfoModel;
import com.selnerex.beauty.pages.personal.model.RespHasMsgModel;
import com.selnerex.beauty.pages.personal.model.ShareListResp;
import com.selnerex.beauty.pages.personal.request.RequestCity;
import com.selnerex.beauty.pages.personal.request.RequestFeedBack;
import com.selnerex.beauty.pages.personal.request.RequestGetShareList;
import com.selnerex.beauty.pages.personal.request.RequestHasMsg;
import com.selnerex.beauty.pages.personal.request.RequestUpdate;
import com.selnerex.beauty.pages.personal.request.RequestUpdatePlace;
import com.selnerex.beauty.pages.personal.sharewifi.event.ShareWiFiSelfEvent;
import com.selnerex.beauty.pages.search.event.SearchDiscountEvent;
import com.selnerex.beauty.pages.search.event.SearchMerchantEvent;
import com.selnerex.beauty.pages.search.model.SearchDiscountResp;
import com.selnerex.beauty.pages.search.model.SearchMerchantResp;
import com.selnerex.beauty.pages.search.request.RequestSearch;
import com.selnerex.beauty.pages.wifi.event.CheckScanWiFiListEvent;
import com.selnerex.beauty.pages.wifi.event.ConnectWiFiEvent;
import com.selnerex.beauty.pages.wifi.event.NearWiFiEvent;
import com.selnerex.beauty.pages.wifi.event.ShareWiFiEvent;
import com.selnerex.beauty.pages.wifi.event.VerifyFirstStepEvent;
import com.selnerex.beauty.pages.wifi.event.VerifySecondStepEvent;
import com.selnerex.beauty.pages.wifi.model.LinkedWiFi;
import com.selnerex.beauty.pages.wifi.model.ResponseNearWiFi;
import com.selnerex.beauty.pages.wifi.model.ResponseWiFiData;
import com.selnerex.beauty.pages.wifi.model.WiFiVerifySecondResp;
import com.selnerex.beauty.pages.wifi.request.RequestCheckScanWiFiList;
import com.selnerex.beauty.pages.wifi.request.RequestNearWiFi;
import com.selnerex.beauty.pages.wifi.request.RequestShareWiFi;
import com.selnerex.beauty.pages.wifi.request.RequestVerify;
import com.selnerex.beauty.pages.wifi.util.BackGroundThreadExecutor;
import com.selnerex.common.http.HttpException;
import com.selnerex.common.http.HttpManager;
import com.selnerex.common.http.HttpMsg;
import com.selnerex.common.http.RespErrCodeException;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two listener styles appear. The older methods override onText and read "code" from the raw body
 * themselves with org.json. The newer ones override onTextWithExtra, which hands over a code and
 * an error message next to the raw body, so they never parse the code here.
 */
public class HttpProcessManager {

    /**
     * Holds the single instance that getInstance creates. The field is public, so other code can
     * read it directly, but within this class only getInstance assigns it.
     */
    public static HttpProcessManager instance = null;
    /**
     * Endpoint addresses, one per server operation, each passed to the request constructor of the
     * method that uses it. updateUserUrl serves both updateUser and updatePlace, so those two
     * calls differ only in the request class and the parameters it sends.
     */
    public final String loginUrl = "http://admin.portal.example/client/signup/login/";
    public final String wifiListUrl = "http://admin.portal.example/client/wifi/lists/";
    public final String sendCodeUrl = "http://admin.portal.example/client/signup/sendcode/";
    public final String registerUrl = "http://admin.portal.example/client/signup/register/";
    public final String resetPassUrl = "http://admin.portal.example/client/signup/reset/";
    public final String merchantUrl = "http://admin.portal.example/client/discount/merchant/";
    public final String provinceUrl = "http://admin.portal.example/dim/province/";
    public final String cityUrl = "http://admin.portal.example/dim/city/";
    public final String regionUrl = "http://admin.portal.example/dim/region/";
    public final String areaUrl = "http://admin.portal.example/dim/area/";
    public final String updateUserUrl = "http://admin.portal.example/client/user/update/";
    public final String findUserUrl = "http://admin.portal.example/client/user/find/";
    public final String msgListUrl = "http://admin.portal.example/msg/lists/";
    public final String checkVersionUrl = "http://admin.portal.example/client/app/check_version/";
    public final String hasMsgUrl = "http://admin.portal.example/msg/hasMsg/";
    public final String feedbackUrl = "http://admin.portal.example/client/feedback/add/";
    public final String nearWiFiUrl = "http://admin.portal.example/client/wifi/nearwifi/";
    public final String uploadHeadPhotoUrl = "http://admin.portal.example/upload/headPhoto/";
    public final String wifiRecordUrl = "http://admin.portal.example/client/wifi/record/";
    /**
     * Fetched by verifyFirstStep. Whatever body comes back is handed to the subscriber inside
     * VerifyFirstStepEvent, together with the connection event that started the check.
     */
    public final String baiduUrl = "http://www.baidu.com";
    public final String searchMerchantUrl = "http://admin.portal.example/client/search/merchant";
    //卡片
    public final String cardListUrl = "http://admin.portal.example/mm/member/cardList";
    /**
     * Member-card endpoints, each used by one of the card methods near the end of the class. All
     * of them except memberSendCodeUrl are used with the onTextWithExtra listener style.
     */
    public final String consumeDetailUrl = "http://admin.portal.example/mm/member/consumeDetail";
    public final String myShareUrl = "http://admin.portal.example/mm/member/myShare";
    public final String shareCardUrl = "http://admin.portal.example/mm/member/shareCard";
    public final String generatePayCodeUrl = "http://admin.portal.example/mm/member/generatePayCode";
    public final String bindCardUrl = "http://admin.portal.example/mm/member/bind";
    public final String myGetsUrl = "http://admin.portal.example/mm/member/myGets";
    public final String memberSendCodeUrl = "http://admin.portal.example/mm/member/sendCode";
    public final String syncDataUrl = "http://admin.portal.example/mm/member/syncData";
    /**
     * Shared transport obtained from HttpManager.getInstance. Every request method here ends by
     * enqueueing onto it, so request ordering and callback threads follow HttpManager's rules, not
     * this class's.
     */
    private HttpManager httpManager;
    /**
     * Created once together with the singleton and only handed out through
     * getBackGroundThreadExecutor. No method in this class submits work to it.
     */
    private BackGroundThreadExecutor backGroundThreadExecutor;

    /**
     * Private so that getInstance is the only way to build the object. Because getInstance builds
     * only one, the HttpManager lookup and the executor creation each run once.
     */
    private HttpProcessManager(){
        httpManager = HttpManager.getInstance();
        backGroundThreadExecutor = new BackGroundThreadExecutor(1000L);
    }

    /**
     * 单例实现
     */
    public static HttpProcessManager getInstance() {
        // The outer null check lets every call after the first return without taking the class
        // lock. The inner check, made while holding the lock, keeps two threads that both saw null
        // from each building an instance.
        if (instance == null) {
            synchronized (HttpProcessManager.class) {
                if (instance == null) {
                    instance = new HttpProcessManager();
                }
            }
        }
        return instance;
    }

    /**
     * Gives other code the executor built in the constructor, the same object on every call, so
     * callers share it rather than creating their own.
     */
    public BackGroundThreadExecutor getBackGroundThreadExecutor(){
        return backGroundThreadExecutor;
    }

    private ArrayList<String> lastScanWiFiList;
    /**
     * Sends the scanned SSID and BSSID lists in one request and reports the outcome as
     * CheckScanWiFiListEvent. A null bssids list returns before any request is built, so no event
     * is posted for that call.
     */
    public void checkScanWiFiList(final ArrayList<String> ssids ,final ArrayList<String> bssids){
        if(bssids == null){
            return;
        }
        if(lastScanWiFiList != null && lastScanWiFiList.equals(bssids)){
            return;
        }
        HttpMsg httpMsg = new RequestCheckScanWiFiList(wifiListUrl,ssids,bssids);
        httpMsg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onText(int responseCode, HashMap<String, String> headers, int totalLength, String respData) {
                // Starts at -1, so an empty body, or one that org.json cannot parse, reaches the
                // final post below as code -1 with null data.
                int code = -1;
                if (!TextUtils.isEmpty(respData)) {
                    if (respData != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(respData);
                            // optInt returns 0 when "code" is missing or is not a number. Such a
                            // body therefore passes the success test below just like an explicit
                            // 0.
                            code = jsonObject.optInt("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Only code 0 builds ResponseWiFiData. Any other server code skips model
                    // parsing and falls through to the post below, which carries that code with
                    // null data. For example, a body with code 3 posts (3, null).
                    if (code == 0) {
                        ResponseWiFiData data = ResponseWiFiData.getFromJson(respData);
                        // The return keeps the null-data post below from sending a second event
                        // for the same response.
                        EventBus.getDefault().post(new CheckScanWiFiListEvent(code, data));
                        return;
                    }
                }
                EventBus.getDefault().post(new CheckScanWiFiListEvent(code, null));
            }

            @Override
            public void onError(HttpException e) {
                // A transport error and a timeout both post -1 with null data, the same shape as
                // an unparseable body, so subscribers cannot tell these cases apart from the event
                // alone.
                EventBus.getDefault().post(new CheckScanWiFiListEvent(-1, null));
            }

            @Override
            public void onTimeout() {
                EventBus.getDefault().post(new CheckScanWiFiListEvent(-1, null));
            }
        });
        if (null != httpMsg) {
            httpManager.enqueue(httpMsg);
        }
    }

    //获取验证码
    public void sendCode(final String phone, final String type) {
        // Asks for a verification code for phone. type is passed straight to RequestCodeRegister.
        // Every outcome, whatever the server code, is reported as a CodeEvent.
        HttpMsg httpMsg = new RequestCodeRegister(sendCodeUrl, phone, type);
        httpMsg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onText(int responseCode, HashMap<String, String> headers, int totalLength, String respData) {
                int code = -1;
                if (!TextUtils.isEmpty(respData)) {
                    if (respData != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(respData);
                            code = jsonObject.optInt("code");
                            // Unlike checkScanWiFiList, the model is parsed and posted for every
                            // server code, not just 0, so a subscriber must check the code before
                            // trusting the data.
                            RespLoginInfoModel data = RespLoginInfoModel.getFromJson(respData);
                            CodeEvent mCodeEvent = new CodeEvent(code, data);
                            EventBus.getDefault().post(mCodeEvent);
                            // Returning here stops the fallback post below from sending a second
                            // CodeEvent for the same response.
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reached when the body is empty or something in the try threw. code is then -1 if
                // the JSON itself failed to parse, or the value already read if a later step in
                // the try threw.
                EventBus.getDefault().post(new CodeEvent(code, null));
            }

            @Override
            public void onTimeout() {
                EventBus.getDefault().post(new CodeEvent(-1, null));
            }

            @Override
            public void onError(HttpException ex) {
                // The error path posts the same -1 and null shape as a timeout, and still calls
                // the base onError afterwards so the base listener's handling is kept.
                EventBus.getDefault().post(new CodeEvent(-1, null));
                super.onError(ex);
            }

        });
        if (null != httpMsg) {
            httpManager.enqueue(httpMsg);
        }
    }
    //注册
    public void register(final String phone, final String password, String verifyCode) {
        // Sends phone, password and verifyCode as one registration request. RegisterEvent carries
        // the server code and the RespLoginInfoModel parse for any code. Unlike login, nothing is
        // stored locally when the code is 0.
        HttpMsg httpMsg = new RequestRegister(registerUrl, phone, password, verifyCode);
        httpMsg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onText(int responseCode, HashMap<String, String> headers, int totalLength, String respData) {
                int code = -1;
                if (!TextUtils.isEmpty(respData)) {
                    if (respData != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(respData);

                            code = jsonObject.optInt("code");
                                RespLoginInfoModel data = RespLoginInfoModel.getFromJson(respData);
                                RegisterEvent mRegisterEvent = new RegisterEvent(code, data);
                                EventBus.getDefault().post(mRegisterEvent);
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Fallback for an empty or unparseable body, so every response yields exactly one
                // RegisterEvent.
                EventBus.getDefault().post(new RegisterEvent(code, null));
            }

            @Override
            public void onTimeout() {
                EventBus.getDefault().post(new RegisterEvent(-1, null));
            }

            @Override
            public void onError(HttpException ex) {
                EventBus.getDefault().post(new RegisterEvent(-1, null));
                super.onError(ex);
            }

        });
        if (null != httpMsg) {
            httpManager.enqueue(httpMsg);
        }
    }

    //登录
    public void login(String name ,String pass) {
        // Sends the credentials. On code 0 it stores the returned user info through
        // LoginDataHelper before posting LoginEvent. Other codes post the event without storing
        // anything.
        HttpMsg httpMsg = new RequestLogin(loginUrl, name, pass);
        // Logs the request object's string form through LoginLog before the listener is attached.
        // resetPass, updateUser, updatePlace and hasMsg do the same.
        LoginLog.log("code:" + httpMsg.toString());
        httpMsg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onText(int responseCode, HashMap<String, String> headers, int totalLength, String respData) {
                int code = -1;
                if (!TextUtils.isEmpty(respData)) {
                    if (respData != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(respData);
                            code = jsonObject.optInt("code");
                            RespLoginInfoModel data = RespLoginInfoModel.getFromJson(respData);
                            /**
                             *保存用户登录信息 code 0 成功
                             */
                            if (code == 0) {
                                // Each link of data.data.userinfo is null-checked because a code-0
                                // body may still lack one of them. In that case nothing is saved,
                                // but LoginEvent is still posted with code 0.
                                if (data != null && data.data != null
                                        && data.data.userinfo != null) {
                                    LoginUserInfo userinfo = data.data.userinfo;
                                    // The user info is re-serialized with
                                    // LoginUserInfo.toJsonString, and saveUserInfo returns before
                                    // the event below is posted. Anything that reacts to
                                    // LoginEvent therefore runs after the save call has finished.
                                    LoginDataHelper.getInstance().saveUserInfo(LoginUserInfo.toJsonString(userinfo));
                                }
                            }
                            // Posted for every parsed response, including non-zero server codes,
                            // so subscribers recognise success by code 0 rather than by the event
                            // arriving.
                            LoginEvent mLoginEvent = new LoginEvent(code, data);
                            EventBus.getDefault().post(mLoginEvent);
                            return;

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                EventBus.getDefault().post(new LoginEvent(code, null));
            }

            @Override
            public void onTimeout() {
                EventBus.getDefault().post(new LoginEvent(-1, null));
            }

            @Override
            public void onError(HttpException ex) {
                EventBus.getDefault().post(new LoginEvent(-1, null));
                super.onError(ex);
            }

        });
        if (null != httpMsg) {
            httpManager.enqueue(httpMsg);
        }
    }

    //重置密码
    public void resetPass(String phone ,String password, String verifyCode) {
        // Built like register: phone, the new password and verifyCode go in one request.
        // ResetEvent carries the code and the RespLoginInfoModel parse, even when the code is
        // non-zero.
        HttpMsg httpMsg = new RequestResetPass(resetPassUrl, phone,password, verifyCode);
        LoginLog.log("code:" + httpMsg.toString());
        httpMsg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onText(int responseCode, HashMap<String, String> headers, int totalLength, String respData) {
                int code = -1;
                if (!TextUtils.isEmpty(respData)) {
                    if (respData != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(respData);
                            code = jsonObject.optInt("code");
                            RespLoginInfoModel data = RespLoginInfoModel.getFromJson(respData);
                            ResetEvent mResetEvent = new ResetEvent(code, data);
                            EventBus.getDefault().post(mResetEvent);
                            return;

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                EventBus.getDefault().post(new ResetEvent(code, null));
            }

            @Override
            public void onTimeout() {
                EventBus.getDefault().post(new ResetEvent(-1, null));
            }

            @Override
            public void onError(HttpException ex) {
                EventBus.getDefault().post(new ResetEvent(-1, null));
                super.onError(ex);
            }

        });
        if (null != httpMsg) {
            httpManager.enqueue(httpMsg);
        }
    }

    //修改信息
    public void updateUser(String userId ,String key, String val) {
        // Sends a single key and val pair for userId through RequestUpdate. The reply is parsed as
        // RespUpdateInfoModel.
        HttpMsg httpMsg = new RequestUpdate(updateUserUrl, userId,key, val);
        LoginLog.log("code:" + httpMsg.toString());
        httpMsg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onText(int responseCode, HashMap<String, String> headers, int totalLength, String respData) {
                int code = -1;
                if (!TextUtils.isEmpty(respData)) {
                    if (respData != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(respData);
                            code = jsonObject.optInt("code");
                            RespUpdateInfoModel data = RespUpdateInfoModel.getFromJson(respData);
                            // UpdateEvent is also what updatePlace posts. A subscriber therefore
                            // sees results of both calls, and with several calls in flight it
                            // cannot tell from the event which request a reply answers.
                            UpdateEvent mUpdateEvent = new UpdateEvent(code, data);
                            EventBus.getDefault().post(mUpdateEvent);
                            return;

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                EventBus.getDefault().post(new UpdateEvent(code, null));
            }

            @Override
            public void onTimeout() {
                EventBus.getDefault().post(new UpdateEvent(-1, null));
            }

            @Override
            public void onError(HttpException ex) {
                EventBus.getDefault().post(new UpdateEvent(-1, null));
                super.onError(ex);
            }

        });
        if (null != httpMsg) {
            httpManager.enqueue(httpMsg);
        }
    }
    //修改位置
    public void updatePlace(String userId ,String address, String province, String city ,String area) {
        // Reuses updateUserUrl but builds RequestUpdatePlace, sending address, province, city and
        // area together for userId. The result arrives as the same UpdateEvent that updateUser
        // posts.
        HttpMsg httpMsg = new RequestUpdatePlace(updateUserUrl, userId, address, province, city, area);
        LoginLog.log("code:" + httpMsg.toString());
        httpMsg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onText(int responseCode, HashMap<String, String> headers, int totalLength, String respData) {
                int code = -1;
                if (!TextUtils.isEmpty(respData)) {
                    if (respData != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(respData);
                            code = jsonObject.optInt("code");
                            RespUpdateInfoModel data = RespUpdateInfoModel.getFromJson(respData);
                            UpdateEvent mUpdateEvent = new UpdateEvent(code, data);
                            EventBus.getDefault().post(mUpdateEvent);
                            return;

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                EventBus.getDefault().post(new UpdateEvent(code, null));
            }

            @Override
            public void onTimeout() {
                EventBus.getDefault().post(new UpdateEvent(-1, null));
            }

            @Override
            public void onError(HttpException ex) {
                EventBus.getDefault().post(new UpdateEvent(-1, null));
                super.onError(ex);
            }

        });
        if (null != httpMsg) {
            httpManager.enqueue(httpMsg);
        }
    }
    public void requestRegion(String parentId) {
        // Asks regionUrl for the entries under parentId and posts RegionEvent with a CityInfoModel
        // parse. The event does not carry parentId, so replies to overlapping calls for different
        // parents cannot be matched by the event alone.
        HttpMsg httpMsg = new RequestCity(regionUrl,parentId);
        httpMsg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onText(int responseCode, HashMap<String, String> headers, int totalLength, String respData) {
                int code = -1;
                if (!TextUtils.isEmpty(respData)) {
                    if (respData != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(respData);
                            code = jsonObject.optInt("code");
                            CityInfoModel data = CityInfoModel.getFromJson(respData);
                            RegionEvent mRegionEvent = new RegionEvent(code, data);
                            EventBus.getDefault().post(mRegionEvent);
                            return;

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                EventBus.getDefault().post(new RegionEvent(code, null));
            }

            @Override
            public void onTimeout() {
                EventBus.getDefault().post(new RegionEvent(-1, null));
            }

            @Override
            public void onError(HttpException ex) {
                EventBus.getDefault().post(new RegionEvent(-1, null));
                super.onError(ex);
            }

        });
        if (null != httpMsg) {
            httpManager.enqueue(httpMsg);
        }
    }
    //反馈
    public void feedBack(String content ,String phone) {
        // Sends content and phone as one feedback request. The reply is parsed as
        // RespFeedBackInfoModel and posted as FeedBackEvent, with -1 and null on failure.
        HttpMsg httpMsg = new RequestFeedBack(feedbackUrl,content,phone);
        httpMsg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onText(int responseCode, HashMap<String, String> headers, int totalLength, String respData) {
                int code = -1;
                if (!TextUtils.isEmpty(respData)) {
                    if (respData != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(respData);
                            code = jsonObject.optInt("code");
                            RespFeedBackInfoModel data = RespFeedBackInfoModel.getFromJson(respData);
                            FeedBackEvent mFeedBackEvent = new FeedBackEvent(code, data);
                            EventBus.getDefault().post(mFeedBackEvent);
                            return;

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                EventBus.getDefault().post(new FeedBackEvent(code, null));
            }

            @Override
            public void onTimeout() {
                EventBus.getDefault().post(new FeedBackEvent(-1, null));
            }

            @Override
            public void onError(HttpException ex) {
                EventBus.getDefault().post(new FeedBackEvent(-1, null));
                super.onError(ex);
            }

        });
        if (null != httpMsg) {
            httpManager.enqueue(httpMsg);
        }
    }

    //获取消息列表
    public void requestInformation(String userId ,String type ,final int page) {
        // page is captured by the listener and echoed in every InformationEvent, including
        // failures, so a subscriber paging a list knows which page a result belongs to. For
        // example, a timeout while loading page 3 posts (-1, null, 3).
        HttpMsg httpMsg = new RequestInformation(msgListUrl,userId,type,page);
        httpMsg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onText(int responseCode, HashMap<String, String> headers, int totalLength, String respData) {
                int code = -1;
                if (!TextUtils.isEmpty(respData)) {
                    if (respData != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(respData);
                            code = jsonObject.optInt("code");
                            RespInformationModel data = RespInformationModel.getFromJson(respData);
                            // The data is posted for any server code, so a non-zero code for a
                            // page still arrives with whatever RespInformationModel parsed.
                            InformationEvent mInformationEvent = new InformationEvent(code, data, page);
                            EventBus.getDefault().post(mInformationEvent);
                            return;

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                EventBus.getDefault().post(new InformationEvent(code, null, page));
            }

            @Override
            public void onTimeout() {
                EventBus.getDefault().post(new InformationEvent(-1, null,page));
            }

            @Override
            public void onError(HttpException ex) {
                EventBus.getDefault().post(new InformationEvent(-1, null,page));
                super.onError(ex);
            }

        });
        if (null != httpMsg) {
            httpManager.enqueue(httpMsg);
        }
    }

    //是否有消息
    public void hasMsg(String userId ,String type ) {
        // Asks whether userId has messages of the given type. The reply is parsed as
        // RespHasMsgModel and posted as HasMsgEvent.
        HttpMsg httpMsg = new RequestHasMsg(hasMsgUrl,userId,type);
        LoginLog.log("code:" + httpMsg.toString());
        httpMsg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onText(int responseCode, HashMap<String, String> headers, int totalLength, String respData) {
                int code = -1;
                if (!TextUtils.isEmpty(respData)) {
                    if (respData != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(respData);
                            code = jsonObject.optInt("code");
                            RespHasMsgModel data = RespHasMsgModel.getFromJson(respData);
                            HasMsgEvent mHasMsgEvent = new HasMsgEvent(code, data);
                            EventBus.getDefault().post(mHasMsgEvent);
                            return;

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                EventBus.getDefault().post(new HasMsgEvent(code, null));
            }

            @Override
            public void onTimeout() {
                EventBus.getDefault().post(new HasMsgEvent(-1, null));
            }

            @Override
            public void onError(HttpException ex) {
                EventBus.getDefault().post(new HasMsgEvent(-1, null));
                super.onError(ex);
            }

        });
        if (null != httpMsg) {
            httpManager.enqueue(httpMsg);
        }
    }

    //检查更新
    public void checkVersion() {
        // Takes no arguments: RequestVersion receives only checkVersionUrl. VersionEvent carries
        // the code and the RespVersionModel parse, or -1 and null on failure.
        HttpMsg httpMsg = new RequestVersion(checkVersionUrl);
        httpMsg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onText(int responseCode, HashMap<String, String> headers, int totalLength, String respData) {
                int code = -1;
                if (!TextUtils.isEmpty(respData)) {
                    if (respData != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(respData);
                            code = jsonObject.optInt("code");
                            RespVersionModel data = RespVersionModel.getFromJson(respData);
                            VersionEvent mVersionEvent = new VersionEvent(code, data);
                            EventBus.getDefault().post(mVersionEvent);
                            return;

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                EventBus.getDefault().post(new VersionEvent(code, null));
            }

            @Override
            public void onTimeout() {
                EventBus.getDefault().post(new VersionEvent(-1, null));
            }

            @Override
            public void onError(HttpException ex) {
                EventBus.getDefault().post(new VersionEvent(-1, null));
                super.onError(ex);
            }

        });
        if (null != httpMsg) {
            httpManager.enqueue(httpMsg);
        }
    }

    //获取附近Wi-Fi
    public void nearWiFi(String lat ,String lng) {
        // lat and lng are handed to RequestNearWiFi as the strings given, with no checks here.
        // NearWiFiEvent carries the code and the ResponseNearWiFi parse.
        HttpMsg httpMsg = new RequestNearWiFi(nearWiFiUrl,lat,lng);
        httpMsg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onText(int responseCode, HashMap<String, String> headers, int totalLength, String respData) {
                int code = -1;
                if (!TextUtils.isEmpty(respData)) {
                    if (respData != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(respData);
                            code = jsonObject.optInt("code");
                            ResponseNearWiFi data = ResponseNearWiFi.getFromJson(respData);
                            NearWiFiEvent mNearWiFiEvent = new NearWiFiEvent(code, data);
                            EventBus.getDefault().post(mNearWiFiEvent);
                            return;

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                EventBus.getDefault().post(new NearWiFiEvent(code, null));
            }

            @Override
            public void onTimeout() {
                EventBus.getDefault().post(new NearWiFiEvent(-1, null));
            }

            @Override
            public void onError(HttpException ex) {
                EventBus.getDefault().post(new NearWiFiEvent(-1, null));
                super.onError(ex);
            }

        });
        if (null != httpMsg) {
            httpManager.enqueue(httpMsg);
        }
    }
    //上传头像
    public void uploadHeadPhoto(String filePath) {

        // This upload goes through FileUploader instead of HttpManager, so it is not enqueued with
        // the other requests and its listener has its own set of callbacks.
        HashMap<String, String> param = new HashMap<>();
        HashMap<String, String> commonParam = AppUtil.getCommonParams();
        // getCommonParams may return null. The map then stays empty and SignatureGen.sign receives
        // an empty map.
        if (commonParam!=null) {
            param.putAll(commonParam);
        }
        //签名
        String sig = SignatureGen.sign(param);
        // sig is added only after signing. The signature therefore covers the common parameters
        // but neither itself nor the file, which is never passed to sign.
        param.put("sig", sig);
        Map<String, File> files = new HashMap<>();
        File file = new File(filePath);
        // The file is keyed by its own name, the last segment of filePath. Its existence is not
        // checked here, so a missing path is left to FileUploader.
        files.put(file.getName(), file);
        FileUploader.upload(uploadHeadPhotoUrl, param, files, new FileUploader.FileUploadListener() {
            // Progress updates are ignored. Only completion, error and response post events.
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete() {
                // onComplete posts code -1 with no URL. The event built in onResponse is the only
                // one that carries the server code and the URL.
                EventBus.getDefault().post(new UploadIconEvent(-1, null));
            }

            @Override
            public void onError(Exception e) {
                EventBus.getDefault().post(new UploadIconEvent(-1, null));
            }

            @Override
            public void onResponse(int code, String body) {
                int resultCode = -1;
                String url = null;
                if (!TextUtils.isEmpty(body)) {
                    if (body != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            resultCode = jsonObject.optInt("code");
                            // The server's "msg" field is taken as the URL of the uploaded photo.
                            // url stays null when the body is empty or fails to parse.
                            url = jsonObject.optString("msg");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Posted for every response, parsed or not. For example, an empty body posts (-1,
                // null).
                EventBus.getDefault().post(new UploadIconEvent(resultCode, url));
            }
        });
    }

    /**
     * 分享wifi信息
     * @param self 为true时发送ShareWiFiSelfEvent, 否则发送ShareWiFiEvent
     */
    public void shareWiFi(final LinkedWiFi info , final int count , final boolean self){
        // A null info or an empty bssid returns before any request is built, and neither event is
        // posted, so a caller waiting for a result gets none.
        if(info == null || TextUtils.isEmpty(info.bssid)){
            return;
        }
        // ssid, bssid and pwd from info all go into the one request to wifiRecordUrl.
        HttpMsg httpMsg = new RequestShareWiFi(wifiRecordUrl,info.ssid,info.bssid,info.pwd);
        httpMsg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onTextWithExtra(int responseCode, HashMap<String, String> headers, int totalLength, String respData, int code, String errmsg) {
                // self only chooses which event class is posted. Both classes receive the same
                // code, errmsg, info and count, so the subscriber can tie the reply to the network
                // and counter it sent.
                if(self){
                    EventBus.getDefault().post(new ShareWiFiSelfEvent(code,errmsg,info,count));
                } else {
                    EventBus.getDefault().post(new ShareWiFiEvent(code, errmsg,info,count));
                }
            }

            @Override
            public void onError(HttpException ex) {
                // Errors and timeouts follow the same self choice and post -1 with a null message,
                // still echoing info and count.
                if(self){
                    EventBus.getDefault().post(new ShareWiFiSelfEvent(-1,null,info,count));
                } else {
                    EventBus.getDefault().post(new ShareWiFiEvent(-1, null,info,count));
                }
                super.onError(ex);
            }

            @Override
            public void onTimeout() {
                if(self){
                    EventBus.getDefault().post(new ShareWiFiSelfEvent(-1, null,info,count));
                } else {
                    EventBus.getDefault().post(new ShareWiFiEvent(-1, null,info,count));
                }
            }
        });
        if (null != httpMsg) {
            httpManager.enqueue(httpMsg);
        }
    }
    //伪wifi验证1
    public void verifyFirstStep(final ConnectWiFiEvent connectEvent) {
        // Fetches baiduUrl with retries turned off, so a failure is reported after a single
        // attempt instead of being retried.
        HttpMsg httpMsg = new RequestVerify(baiduUrl);
        httpMsg.setRetryEnabled(false);
        httpMsg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onTextWithExtra(int responseCode, HashMap<String, String> headers, int totalLength, String respData, int code, String errmsg) {
                // Any text response sends the raw body, the code and errmsg in
                // VerifyFirstStepEvent together with connectEvent. The subscriber can then judge
                // the body and choose the next step for that connection.
                EventBus.getDefault().post(new VerifyFirstStepEvent(code,errmsg,respData,connectEvent));
            }

            @Override
            public void onError(HttpException ex) {
                super.onError(ex);
                // A RespErrCodeException whose error code is 9999 skips the first-step event
                // entirely. A VerifySecondStepEvent with auth 1 and a success message is built
                // here and posted, as if the second step had already passed.
                if(ex instanceof RespErrCodeException){
                    if (((RespErrCodeException) ex).getErrCode()== 9999) {
                        WiFiVerifySecondResp resp = new WiFiVerifySecondResp();
                        resp.auth = 1;
                        resp.info = "认证成功";
                        EventBus.getDefault().post(new VerifySecondStepEvent(connectEvent,resp));
                        return;
                    }
                }
                // Every other error, including a RespErrCodeException with a different code, posts
                // a -1 first-step event with no body.
                EventBus.getDefault().post(new VerifyFirstStepEvent(-1,null,null,connectEvent));
            }
            @Override
            public void onTimeout() {
                EventBus.getDefault().post(new VerifyFirstStepEvent(-1,null,null,connectEvent));
            }
        });
        if (null != httpMsg) {
            httpManager.enqueue(httpMsg);
        }
    }
    //伪wifi验证2
    public void verifySecondStep(String verifyUrl, final ConnectWiFiEvent connectEvent) {
        // verifyUrl comes from the caller rather than a field. Unlike the first step, retries are
        // left at the request's default setting.
        HttpMsg httpMsg = new RequestVerify(verifyUrl);
        httpMsg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onTextWithExtra(int responseCode, HashMap<String, String> headers, int totalLength, String respData, int code, String errmsg) {
                WiFiVerifySecondResp resp = null;
                // resp stays null for an empty body. VerifySecondStepEvent therefore always
                // carries connectEvent but may carry no response, the same shape that errors and
                // timeouts post.
                if(!TextUtils.isEmpty(respData)){
                    resp = WiFiVerifySecondResp.getFromJson(WiFiVerifySecondResp.class, respData);
                }
                EventBus.getDefault().post(new VerifySecondStepEvent(connectEvent,resp));
            }
            @Override
            public void onError(HttpException ex) {
                super.onError(ex);
                EventBus.getDefault().post(new VerifySecondStepEvent(connectEvent,null));
            }
            @Override
            public void onTimeout() {
                EventBus.getDefault().post(new VerifySecondStepEvent(connectEvent,null));
            }
        });
        if (null != httpMsg) {
            httpManager.enqueue(httpMsg);
        }
    }
    //搜索
    public void search(String key, final String searchType) {
        // searchType picks the event class in every callback, compared case-insensitively with
        // "merchant". For example, "Merchant" posts SearchMerchantEvent, while any other value,
        // including null, posts SearchDiscountEvent.
        HttpMsg httpMsg = new RequestSearch(searchMerchantUrl,key,searchType);
        httpMsg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onTextWithExtra(int responseCode, HashMap<String, String> headers, int totalLength, String respData, int code, String errmsg) {
                SearchMerchantResp respMSearch = null;
                SearchDiscountResp respDSearch = null;
                // The whole response body is logged through LoginLog before the search type is
                // checked.
                LoginLog.log("doSearch respData = " + respData);
                if ("merchant".equalsIgnoreCase(searchType)) {
                    // Parsing is skipped for an empty body, so the event then carries a null
                    // response next to the code and errmsg.
                    if(!TextUtils.isEmpty(respData)){
                        respMSearch = SearchMerchantResp.getFromJson(SearchMerchantResp.class, respData);
                    }
                    EventBus.getDefault().post(new SearchMerchantEvent(code, errmsg,respMSearch));
                } else {
                    if(!TextUtils.isEmpty(respData)){
                        respDSearch = SearchDiscountResp.getFromJson(SearchDiscountResp.class, respData);
                    }
                    EventBus.getDefault().post(new SearchDiscountEvent(code, errmsg,respDSearch));
                }
            }
            @Override
            public void onError(HttpException ex) {
                super.onError(ex);
                if ("merchant".equalsIgnoreCase(searchType)) {
                    EventBus.getDefault().post(new SearchMerchantEvent(-1, null, null));
                } else {
                    EventBus.getDefault().post(new SearchDiscountEvent(-1, null, null));
                }
            }
            @Override
            public void onTimeout() {
                if ("merchant".equalsIgnoreCase(searchType)) {
                    EventBus.getDefault().post(new SearchMerchantEvent(-1, null, null));
                } else {
                    EventBus.getDefault().post(new SearchDiscountEvent(-1, null, null));
                }
            }

        });
        if (null != httpMsg) {
            httpManager.enqueue(httpMsg);
        }
    }


    //商家列表
    public void getMerchant(final boolean isFootBar , final String merchantId ,String ssid , String bssid , final int page, final EBConstant.REQUEST_TYPE requestType ) {
        // isAutomatic is true when merchantId is set, or when both ssid and bssid are set; one of
        // the pair alone is not enough. For example, an empty merchantId with ssid set and bssid
        // empty gives false, so the result goes to one of the no-WiFi events.
        final boolean isAutomatic = !TextUtils.isEmpty(merchantId) || (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(bssid));
        // merchantId, ssid, bssid and page are all sent whatever the branch. The branch only
        // decides how the reply is parsed and which event reports it.
        HttpMsg httpMsg = new RequestMerchant(merchantUrl,merchantId,ssid,bssid,page);
        httpMsg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onText(int responseCode, HashMap<String, String> headers, int totalLength, String respData) {
                // Logs the raw body on every text response, before any parsing.
                LoginLog.log("getMerchant>>respData  = " + respData);
                int code = -1;
                if (!TextUtils.isEmpty(respData)) {
                    if (respData != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(respData);
                            code = jsonObject.optInt("code");

                            // Order matters here: isAutomatic is tested first, so a call with
                            // isFootBar true that also passes a merchantId posts
                            // MerchantLinkedWiFiEvent, not the prepare event.
                            if (isAutomatic) {
                                MerchantLinkedWiFiResp data = MerchantLinkedWiFiResp.getFromJson(respData);
                                // This event carries merchantId instead of requestType and page,
                                // so its subscribers receive no paging information.
                                MerchantLinkedWiFiEvent mEvent = new MerchantLinkedWiFiEvent(code, data, merchantId);
                                EventBus.getDefault().post(mEvent);
                                return;

                            } else if (isFootBar) {
                                MerchantNoWiFiResp data = MerchantNoWiFiResp.getFromJson(respData);
                                // The isFootBar branch and the plain branch parse the same
                                // MerchantNoWiFiResp and differ only in event class. Both echo
                                // requestType and page.
                                MerchantPrepareNoWiFiEvent mEvent = new MerchantPrepareNoWiFiEvent(code, data, requestType, page);
                                EventBus.getDefault().post(mEvent);
                                return;
                            } else {
                                MerchantNoWiFiResp data = MerchantNoWiFiResp.getFromJson(respData);
                                MerchantNoWiFiEvent mEvent = new MerchantNoWiFiEvent(code, data, requestType, page);
                                EventBus.getDefault().post(mEvent);
                                return;
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The fallback, error and timeout paths repeat the same three-way choice with null
                // data, so a caller always hears back on the event class its arguments selected.
                if (isAutomatic) {
                    EventBus.getDefault().post(new MerchantLinkedWiFiEvent(code, null, merchantId));
                } else if (isFootBar) {
                    EventBus.getDefault().post(new MerchantPrepareNoWiFiEvent(code, null, requestType, page));
                } else {

                    EventBus.getDefault().post(new MerchantNoWiFiEvent(code, null, requestType, page));
                }


            }
            @Override
            public void onError(HttpException ex) {
                super.onError(ex);

                if (isAutomatic) {
                    EventBus.getDefault().post(new MerchantLinkedWiFiEvent(-1, null, merchantId));
                } else if (isFootBar) {
                    EventBus.getDefault().post(new MerchantPrepareNoWiFiEvent(-1, null, requestType, page));
                } else {

                    EventBus.getDefault().post(new MerchantNoWiFiEvent(-1, null, requestType, page));
                }

            }
            @Override
            public void onTimeout() {

                if (isAutomatic) {
                    EventBus.getDefault().post(new MerchantLinkedWiFiEvent(-1, null, merchantId));
                } else if (isFootBar) {
                    EventBus.getDefault().post(new MerchantPrepareNoWiFiEvent(-1, null, requestType, page));
                } else {

                    EventBus.getDefault().post(new MerchantNoWiFiEvent(-1, null, requestType, page));
                }

            }

        });
        if (null != httpMsg) {
            httpManager.enqueue(httpMsg);
        }
    }



    //卡片列表
    public void getCardList( final EBConstant.REQUEST_TYPE requestType, final int position ) {
        // Sends only the URL. requestType and position are not part of the request; they are
        // echoed in every GetCardListEvent so the subscriber can tie the reply to its list state
        // and item.
        HttpMsg httpMsg = new RequestGetCardList(cardListUrl);
        httpMsg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onTextWithExtra(int responseCode, HashMap<String, String> headers, int totalLength, String respData, int code, String errmsg) {
                // getFromJson is called on the body as received, with no empty check as in search,
                // so what an empty body yields depends on GetCardResp.getFromJson.
                GetCardResp resp = GetCardResp.getFromJson(GetCardResp.class, respData);
                GetCardListEvent event = new GetCardListEvent(code, errmsg, resp,requestType, position);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(HttpException ex) {
                super.onError(ex);
                // Errors and timeouts keep requestType and position, so a failure can be matched
                // to the same list state as a success would be.
                EventBus.getDefault().post(new GetCardListEvent(-1, null, null,requestType, position));
            }

            @Override
            public void onTimeout() {
                EventBus.getDefault().post(new GetCardListEvent(-1, null, null,requestType, position));
            }

        });
        if (null != httpMsg) {
            httpManager.enqueue(httpMsg);
        }
    }

    //消费列表
    public void getRecordList( final EBConstant.REQUEST_TYPE requestType, String memberCardId , final int position ) {
        // Only memberCardId goes into the request. requestType and position ride along in
        // GetRecordListEvent on every path, and failures post -1 with null message and data.
        HttpMsg httpMsg = new RequestGetRecordList(consumeDetailUrl,memberCardId);
        httpMsg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onTextWithExtra(int responseCode, HashMap<String, String> headers, int totalLength, String respData, int code, String errmsg) {
                GetRecordResp resp = GetRecordResp.getFromJson(GetRecordResp.class, respData);
                GetRecordListEvent event = new GetRecordListEvent(code, errmsg, resp,requestType, position);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(HttpException ex) {
                super.onError(ex);
                EventBus.getDefault().post(new GetRecordListEvent(-1, null, null,requestType, position));
            }

            @Override
            public void onTimeout() {
                EventBus.getDefault().post(new GetRecordListEvent(-1, null, null,requestType, position));
            }

        });
        if (null != httpMsg) {
            httpManager.enqueue(httpMsg);
        }
    }

    //获取我的分享信息列表
    public void getShareList( final EBConstant.REQUEST_TYPE requestType, final int position ) {
        // Sends only the URL and parses the reply as ShareListResp. requestType and position are
        // echoed in GetShareListEvent for success and failure alike.
        HttpMsg httpMsg = new RequestGetShareList(myShareUrl);
        httpMsg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onTextWithExtra(int responseCode, HashMap<String, String> headers, int totalLength, String respData, int code, String errmsg) {
                ShareListResp resp = ShareListResp.getFromJson(ShareListResp.class, respData);
                GetShareListEvent event = new GetShareListEvent(code, errmsg, resp,requestType, position);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(HttpException ex) {
                super.onError(ex);
                EventBus.getDefault().post(new GetShareListEvent(-1, null, null,requestType, position));
            }

            @Override
            public void onTimeout() {
                EventBus.getDefault().post(new GetShareListEvent(-1, null, null,requestType, position));
            }

        });
        if (null != httpMsg) {
            httpManager.enqueue(httpMsg);
        }
    }



    //获取领取卡券列表
    public void getDrawCardList( final EBConstant.REQUEST_TYPE requestType, String mobile , final int position ) {
        // mobile is the only request field besides the URL. GetDrawCardListEvent echoes
        // requestType and position on every path.
        HttpMsg httpMsg = new RequestDrawGetCardList(myGetsUrl,mobile);
        httpMsg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onTextWithExtra(int responseCode, HashMap<String, String> headers, int totalLength, String respData, int code, String errmsg) {
                GetDrawCardResp resp = GetDrawCardResp.getFromJson(GetDrawCardResp.class, respData);
                GetDrawCardListEvent event = new GetDrawCardListEvent(code, errmsg, resp,requestType, position);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(HttpException ex) {
                super.onError(ex);
                EventBus.getDefault().post(new GetDrawCardListEvent(-1, null, null,requestType, position));
            }

            @Override
            public void onTimeout() {
                EventBus.getDefault().post(new GetDrawCardListEvent(-1, null, null,requestType, position));
            }

        });
        if (null != httpMsg) {
            httpManager.enqueue(httpMsg);
        }
    }


    //分享卡券
    public void shareCard(String money ,String cardId, String remark,String expTime) {
        // money, cardId, remark and expTime are passed to RequestShareCard as the strings given.
        // ShareCardEvent carries nothing identifying the card, so overlapping shares cannot be
        // matched to their replies from the event.
        HttpMsg httpMsg = new RequestShareCard(shareCardUrl,money,cardId,remark,expTime);
        httpMsg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onTextWithExtra(int responseCode, HashMap<String, String> headers, int totalLength, String respData, int code, String errmsg) {
                GetShareResp resp = GetShareResp.getFromJson(GetShareResp.class, respData);
                ShareCardEvent event = new ShareCardEvent(code, errmsg, resp);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(HttpException ex) {
                super.onError(ex);
                EventBus.getDefault().post(new ShareCardEvent(-1, null, null));
            }
            @Override

            public void onTimeout() {
                EventBus.getDefault().post(new ShareCardEvent(-1, null, null));
            }

        });
        if (null != httpMsg) {
            httpManager.enqueue(httpMsg);
        }
    }

    //绑卡
    public void bindCard( String memberMobile, String verifyCode) {
        // Sends memberMobile and verifyCode. Only the code and errmsg reach BindCardEvent; the
        // response body is never parsed.
        HttpMsg httpMsg = new RequestBindCard(bindCardUrl,memberMobile,verifyCode);
        httpMsg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onTextWithExtra(int responseCode, HashMap<String, String> headers, int totalLength, String respData, int code, String errmsg) {
                BindCardEvent event = new BindCardEvent(code, errmsg);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(HttpException ex) {
                super.onError(ex);
                EventBus.getDefault().post(new BindCardEvent(-1, null));
            }
            @Override

            public void onTimeout() {
                EventBus.getDefault().post(new BindCardEvent(-1, null));
            }

        });
        if (null != httpMsg) {
            httpManager.enqueue(httpMsg);
        }
    }


    //生成支付码
    public void generatePayCode(String memberCardId) {
        // memberCardId is the only request field. PayCodeEvent carries the GetPayCodeResp parse on
        // a response, and (-1, null, null) on an error or timeout.
        HttpMsg httpMsg = new RequestGenCode(generatePayCodeUrl,memberCardId);
        httpMsg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onTextWithExtra(int responseCode, HashMap<String, String> headers, int totalLength, String respData, int code, String errmsg) {
                GetPayCodeResp resp = GetPayCodeResp.getFromJson(GetPayCodeResp.class, respData);
                PayCodeEvent event = new PayCodeEvent(code, errmsg, resp);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(HttpException ex) {
                super.onError(ex);
                EventBus.getDefault().post(new PayCodeEvent(-1, null, null));
            }
            @Override

            public void onTimeout() {
                EventBus.getDefault().post(new PayCodeEvent(-1, null, null));
            }

        });
        if (null != httpMsg) {
            httpManager.enqueue(httpMsg);
        }
    }



    //获取绑定验证码
    public void sendBindCode(String mobile) {
        // Follows sendCode's onText style against memberSendCodeUrl and reuses RespLoginInfoModel
        // for the body. Results go out as BindCodeEvent, a separate class from CodeEvent, so
        // subscribers to one code flow never receive the other's replies.
        HttpMsg httpMsg = new BindCodeRegister(memberSendCodeUrl, mobile);
        httpMsg.setListener(new HttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onText(int responseCode, HashMap<String, String> headers, int totalLength, String respData) {
                int code = -1;
                if (!TextUtils.isEmpty(respData)) {
                    if (respData != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(respData);
                            code = jsonObject.optInt("code");

                            RespLoginInfoModel data = RespLoginInfoModel.getFromJson(respData);
                            // Posted for every parsed server code, not only 0. The fallback below
                            // covers empty or unparseable bodies with code -1 and null data.
                            BindCodeEvent mBindCodeEvent = new BindCodeEvent(code, data);
                            EventBus.getDefault().post(mBindCodeEvent);
                            return;

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                EventBus.getDefault().post(new BindCodeEvent(code, null));
            }

            @Override
            public void onTimeout() {
                EventBus.getDefault().post(new BindCodeEvent(-1, null));
            }

            @Override
            public void onError(HttpException ex) {
                EventBus.getDefault().post(new BindCodeEvent(-1, null));
                super.onError(ex);
            }

        });
        if (null != httpMsg) {
            httpManager.enqueue(httpMsg);
        }
    }




}
