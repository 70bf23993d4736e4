/*
 * Shows the merchant page for the Wi-Fi network held in the login cache. refreshData copies bssid,
 * ssid and merchant id from that cache and, only when all three are present, calls getMerchant on
 * a background executor. A MerchantLinkedWiFiEvent handled on the main thread is applied only when
 * its merchant id matches the last one copied; it fills the discount and hire lists, the ad
 * carousel, the member and menu controls, the hint bar layout and the address. merchantResp holds
 * the last accepted response and decides whether failures and loading show in the empty view. View
 * lookups happen in onViewCreated, and EventBus registration spans onCreate to onDestroy, so
 * events also arrive while the fragment is hidden.
 */
package com.selnerex.beauty.pages.merchant.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.login.event.LoginEvent;
import com.selnerex.beauty.pages.merchant.activity.BaiduMapActivity;
import com.selnerex.beauty.pages.merchant.activity.MerchantDetailViewpagerActivity;
import com.selnerex.beauty.pages.merchant.activity.MerchantNoWiFiActivity;
import com.selnerex.beauty.pages.merchant.adapter.MerchantDiscountAdapter;
import com.selnerex.beauty.pages.merchant.adapter.MerchantHireAdapter;
import com.selnerex.beauty.pages.merchant.adapter.MerchantViewPagerAdapter;
import com.selnerex.beauty.pages.merchant.event.MerchantLinkedWiFiEvent;
import com.selnerex.beauty.pages.merchant.model.DetailViewPagerData;
import com.selnerex.beauty.pages.merchant.model.DiscountData;
import com.selnerex.beauty.pages.merchant.model.HireData;
import com.selnerex.beauty.pages.merchant.model.MerchantLinkedWiFiResp;
import com.selnerex.beauty.pages.merchant.view.MerchantViewPagerTopContainer;
import com.selnerex.beauty.pages.wifi.model.ShowWiFiData;
import com.selnerex.beauty.statistics.StatisticsUtil;
import com.selnerex.beauty.util.BaseFragment;
import com.selnerex.beauty.util.EBConstant;
import com.selnerex.beauty.util.EBEmptyView;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.LoginLog;
import com.selnerex.beauty.util.ViewUtil;
import com.selnerex.common.device.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 链接wifi碎片
 */
public class MerchantLinkedWiFiFragment extends BaseFragment implements View.OnClickListener, MerchantDiscountAdapter.OnMerchantDiscountItemClickListener, MerchantHireAdapter.OnMerchantHireItemClickListener, EBEmptyView.OnRetryListener {
    /**
     * Ad carousel; onResume and onPause start and stop its scrolling, and each accepted response
     * gives it new data.
     */
    private MerchantViewPagerTopContainer topContainer;
    private ListView discountList;
    private ListView hireList;
    private RelativeLayout discountMore;
    private RelativeLayout hireMore;
    private MerchantDiscountAdapter discountAdapter;
    private MerchantHireAdapter hireAdapter;
    private TextView firmName;
    private EBEmptyView emptyView;
    private ScrollView contentScroll;
    private RelativeLayout noWifiButton;
    private TextView noWifiText;
    private ImageView noWifiIcon;
    private RelativeLayout adContainer;
    private RelativeLayout serviceContainer;
    private ImageView loginHintIcon;
    private RelativeLayout mapContainer;
    private ImageView shortcutDivider;
    private LinearLayout infoBar;
    private TextView menuButton;
    private TextView hintText;
    private TextView memberButton;
    private ImageView arrowIcon;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView addressText;
    /**
     * Last response that passed the merchant id check, or null while nothing is shown. It is
     * cleared when the cached bssid changes, and while it is null failures and loading replace the
     * content with the empty view.
     */
    private MerchantLinkedWiFiResp merchantResp;
    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so initViews sets them
     * once.
     */
    private Drawable iconDrawable;
    private TextView marqueeText;
    private LinearLayout discountSection;
    private LinearLayout hireSection;
    private ShowWiFiData wifiData;
    /**
     * Copied from the Wi-Fi cache on each refresh; bssid is also compared with the next cache
     * value to detect a network change.
     */
    String ssid;
    String bssid;
    // 优惠
    private String memberDiscount;
    /**
     * Merchant id of the last refresh; events carrying any other id are ignored.
     */
    String merchantId;
    private String memberDetail;
    private String memberNo;
    private String memberFirm;
    private String merchantTel;
    private String memberAddress;
    //根据菜单状态来设置菜单和下级目录
    private boolean hasMenu;
    /**
     * True whenever the response has member info, whatever its ismember value; with hasMenu it
     * picks the hint bar layout.
     */
    private boolean isMember;
    /**
     * Copied from member.ismember and used only to choose the member button label.
     */
    private int memberType;
    private Activity activity;
    /**
     * Set in onCreateView; initViews finds every view through it.
     */
    private View rootView = null;
    private String extraInfo;
    private String extraText;
    /**
     * Coordinates are kept as the response strings and handed unchanged to the map screen.
     */
    private String longitude;
    private String latitude;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the container attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_merchant_linked_wifi, container, false);
        reportMerchant();
        return rootView;
    }

    /**
     * Reports a show for the cached merchant once per view creation; nothing is sent without a
     * cache entry or with an empty merchant id.
     */
    private void reportMerchant() {
        ShowWiFiData data = LoginDataHelper.getInstance().getWifiCache();
        if (data != null && !TextUtils.isEmpty(data.getMerchantId())) {
            // 上报一下
            StatisticsUtil.getInstance().reportWeixinShow(data.getMerchantId());
        }
    }

    // 初始化参数
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow onCreateView, since initViews reads rootView.
        initViews();
    }

    private void initViews() {
        loginHintIcon = (ImageView) rootView.findViewById(R.id.iv_merchant_login_hint);
        // The login hint icon shows only while auto-connect is off; the no-Wi-Fi click turns
        // auto-connect on and hides it to match.
        if (!LoginDataHelper.getInstance().isAutoConnect()) {
            loginHintIcon.setVisibility(View.VISIBLE);
        } else {
            loginHintIcon.setVisibility(View.INVISIBLE);
        }

        menuButton = (TextView) rootView.findViewById(R.id.tv_merchant_menu_button);
        menuButton.setOnClickListener(this);

        hintText = (TextView) rootView.findViewById(R.id.tv_merchant_hint_text);
        hintText.setOnClickListener(this);

        memberButton = (TextView) rootView.findViewById(R.id.tv_member_button);
        memberButton.setOnClickListener(this);

        arrowIcon = (ImageView) rootView.findViewById(R.id.iv_member_arrow);

        infoBar = (LinearLayout) rootView.findViewById(R.id.ve_member_info_hint_bar);
        infoBar.setOnClickListener(this);

        adContainer = (RelativeLayout) rootView.findViewById(R.id.rl_merchant_ad_container);
        serviceContainer = (RelativeLayout) rootView.findViewById(R.id.ll_service_container);

        noWifiButton = (RelativeLayout) rootView.findViewById(R.id.rl_merchant_no_wifi_container);
        noWifiText = (TextView) rootView.findViewById(R.id.tv_merchant_no_wifi_text);
        noWifiIcon = (ImageView) rootView.findViewById(R.id.iv_merchant_no_wifi_icon);
        noWifiButton.setOnClickListener(this);
        noWifiText.setOnClickListener(this);
        noWifiIcon.setImageResource(R.drawable.currentwifi_close);

        firmName = (TextView) rootView.findViewById(R.id.tv_merchant_firm_name);

        discountSection = (LinearLayout) rootView.findViewById(R.id.ll_merchant_discount_section);
        hireSection = (LinearLayout) rootView.findViewById(R.id.ll_merchant_hire_section);
        // Placeholder name until a response supplies resp.data.firm.
        firmName.setText(getResources().getString(R.string.default_merchant_firm_name));
        topContainer = (MerchantViewPagerTopContainer) rootView.findViewById(R.id.storeSlides);
        discountList = (ListView) rootView.findViewById(R.id.gl_merchant_discount);
        hireList = (ListView) rootView.findViewById(R.id.gl_merchant_hire);
        discountMore = (RelativeLayout) rootView.findViewById(R.id.rl_merchant_discount_more);
        hireMore = (RelativeLayout) rootView.findViewById(R.id.rl_merchant_hire_more);

        discountMore.setOnClickListener(this);
        hireMore.setOnClickListener(this);

        // This fragment is the click listener for both adapters, but its item handlers do nothing.
        discountAdapter = new MerchantDiscountAdapter(getActivity(), this);
        hireAdapter = new MerchantHireAdapter(getActivity(), this);
        discountList.setAdapter(discountAdapter);
        hireList.setAdapter(hireAdapter);


        // 设置icon
        iconDrawable = getResources().getDrawable(R.drawable.goupmember_icon);
        // Bounds equal to the minimum size, so the icon keeps that size whichever side the event
        // handler puts it on.
        iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());

        leftIcon = (ImageView) rootView.findViewById(R.id.iv_merchant_left_icon);
        rightIcon = (ImageView) rootView.findViewById(R.id.iv_merchant_right_icon);
        addressText = (TextView) rootView.findViewById(R.id.tv_merchant_address);

        leftIcon = (ImageView) rootView.findViewById(R.id.iv_merchant_left_icon);
        leftIcon.setOnClickListener(this);
        rightIcon = (ImageView) rootView.findViewById(R.id.iv_merchant_right_icon);
        rightIcon.setOnClickListener(this);

        addressText = (TextView) rootView.findViewById(R.id.tv_merchant_address);

        emptyView = (EBEmptyView) rootView.findViewById(R.id.v_merchant_empty);
        // Retry leads to refreshData(true), which shows the loading dialog.
        emptyView.setOnRetryListener(this);
        contentScroll = (ScrollView) rootView.findViewById(R.id.sv_merchant_scroll);
        mapContainer = (RelativeLayout) rootView.findViewById(R.id.rl_merchant_shopinfo_location);
        mapContainer.setOnClickListener(this);
        shortcutDivider = (ImageView) rootView.findViewById(R.id.iv_merchant_shortcut_vertical_divider);

        marqueeText = (TextView) rootView.findViewById(R.id.marquee_text);
        // A TextView scrolls a marquee only while selected, so it is selected once here.
        marqueeText.setSelected(true);
    }


    // 开始自动轮询
    @Override
    public void onResume() {
        super.onResume();
        // topContainer comes from initViews, so this relies on onViewCreated having run first.
        topContainer.startAutoScroll();
    }

    // 停止自动轮询
    @Override
    public void onPause() {
        super.onPause();
        topContainer.stopAutoScroll();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消EventBus的注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新接口
     */
    public void refreshData(boolean showLoadingDialog) {
        // Refreshes in three steps: drop the shown response if the network changed, copy the cache
        // keys into fields, then send the request only when all keys are present.
        LoginLog.log("in checkRequest ");
        wifiData = LoginDataHelper.getInstance().getWifiCache();
        if (wifiData != null) {
            // Compared case-insensitively. A different bssid, or none remembered yet
            // (equalsIgnoreCase(null) is false), clears merchantResp so the next reply refills
            // from empty; the same bssid keeps old content visible during the refresh.
            if (!TextUtils.isEmpty(wifiData.getBssid()) && (!wifiData.getBssid().equalsIgnoreCase(bssid))) {
                merchantResp = null;
            }
        }

        // The fields are overwritten even when no request follows, so a missing merchant id makes
        // every later event fail the id check.
        bssid = wifiData == null ? null : wifiData.getBssid();
        ssid = wifiData == null ? null : wifiData.getSsid();
        merchantId = wifiData == null ? null : wifiData.getMerchantId();

        if (wifiData == null || TextUtils.isEmpty(bssid) || TextUtils.isEmpty(ssid)
                || TextUtils.isEmpty(merchantId)) {
            // Returns with no dialog and no change to the empty view.
            return;
        } else {
            if (showLoadingDialog) {
                showLoadingDialog(getActivity());
            }
            // The loading state shows only when nothing is displayed yet; emptyView is checked
            // because refreshData can run before initViews.
            if (merchantResp == null && emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setState(1, null);
            }
            // The runnable reads merchantId, ssid and bssid when it runs, not when it is queued,
            // so a later refresh can change what an earlier queued request sends.
            HttpProcessManager.getInstance().getBackGroundThreadExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    // 网络请求数据.并回调
                    HttpProcessManager.getInstance().getMerchant(false, merchantId, ssid, bssid, 1, EBConstant.REQUEST_TYPE.REQUEST_REFRESH);
                }
            });
        }
    }

    /**
     * 处理Merchant响应，并更新相关UI显示 ,如果出错，显示加载更多出错
     */
    public void onEventMainThread(MerchantLinkedWiFiEvent event) {
        // The dialog is dismissed for every event, including ones ignored below.
        dismissLoadingDialog();
        MerchantLinkedWiFiResp resp = event.resp;
        // An event is ignored if it has no response, no data, an empty merchant id, or an id that
        // differs case-insensitively from the current one. Only when nothing is shown yet does it
        // change the screen: state 2 for a missing response, state 3 with a hint for missing data.
        // A valid reply for another merchant changes nothing.
        if (resp == null || resp.data == null || TextUtils.isEmpty(event.merchantId) || !event.merchantId.equalsIgnoreCase(merchantId)) {
            if (resp == null && merchantResp == null) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setState(2, null);
            } else if (resp != null && resp.data == null && merchantResp == null) {
                // resp有数据，但是data为空
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setState(3, getResources().getString(R.string.no_connected_wifi_data_empty_hint));
            }
        } else {//resp.data不为空
            boolean isEmpty = true;
            // The adapters are cleared only on the first fill after a reset; later fills replace
            // their contents through the setters below.
            if (merchantResp == null) {
                discountAdapter.clear();
                hireAdapter.clear();
            }
            emptyView.setVisibility(View.GONE);
            contentScroll.setVisibility(View.VISIBLE);
            // From here merchantResp is non-null, so later failed events leave this content in
            // place.
            merchantResp = resp;
            firmName.setText(resp.data.firm);
            ArrayList<MerchantLinkedWiFiResp.Data.Advertise> ad_json = resp.data.ad_json;
            ArrayList<MerchantLinkedWiFiResp.Data.LinkedWifiBrand> brand_json = resp.data.brand_json;

            // At most three items are shown, and the more row appears only when items were cut.
            // Five discounts show items 0 to 2 with more visible; exactly three show all with more
            // hidden.
            if (resp.data.discount.size() > 3) {
                ArrayList<DiscountData> topDiscounts = new ArrayList<DiscountData>();
                for (int j = 0; j < 3; j++) {
                    topDiscounts.add(resp.data.discount.get(j));
                }
                discountAdapter.setDiscounts(topDiscounts);
                discountMore.setVisibility(View.VISIBLE);
            } else {
                discountAdapter.setDiscounts(resp.data.discount);
                discountMore.setVisibility(View.GONE);
            }

            if (resp.data.hire.size() > 3) {
                ArrayList<HireData> topHires = new ArrayList<HireData>();
                for (int k = 0; k < 3; k++) {
                    topHires.add(resp.data.hire.get(k));
                }
                hireAdapter.setHires(topHires);
                hireMore.setVisibility(View.VISIBLE);
            } else {
                hireAdapter.setHires(resp.data.hire);
                hireMore.setVisibility(View.GONE);
            }

            // isEmpty stays true only when discounts, hires and ads all turn out empty.
            if (discountAdapter.isEmpty()) {
                discountSection.setVisibility(View.GONE);
            } else {
                discountSection.setVisibility(View.VISIBLE);
                isEmpty = false;
            }

            if (hireAdapter.isEmpty()) {
                hireSection.setVisibility(View.GONE);
            } else {
                hireSection.setVisibility(View.VISIBLE);
                isEmpty = false;
            }

            // 设置折扣和招聘列表的高度
            ViewUtil.setListViewHeight(discountList);
            ViewUtil.setListViewHeight(hireList);

            // 根据商家对象的图片展示商家滚动图片和描述--使用ViewPager的方案
            if (ad_json != null) {
                // Parallel lists: index i holds ad i's picture and description. They are final
                // because the click listener captures them and passes them to the detail screen
                // with the clicked index.
                final ArrayList<String> pics = new ArrayList<String>();
                final ArrayList<String> descs = new ArrayList<String>();
                for (Iterator<MerchantLinkedWiFiResp.Data.Advertise> iterator = ad_json.iterator(); iterator.hasNext(); ) {
                    MerchantLinkedWiFiResp.Data.Advertise tempAdvertise = iterator.next();
                    pics.add(tempAdvertise.pic);
                    descs.add(tempAdvertise.desc);
                }
                this.topContainer.setData(getActivity(), 0.667, pics, descs, new MerchantViewPagerAdapter.OnMerchantViewPagerAdapterItemClickListener() {

                    @Override
                    public void onItemClick(int index) {
                        // 跳转到详情页面
                        DetailViewPagerData data = new DetailViewPagerData(pics, descs);
                        // Passes the same ratio value given to setData above.
                        MerchantDetailViewpagerActivity.start(getActivity(), 0.667, data, index);
                    }
                });
                // Restarts scrolling with the new pages; onResume also starts it.
                this.topContainer.startAutoScroll();
            }
            
            //优惠选项
            if (event.resp.data.member != null && !event.resp.data.member.equals("")) {
                memberButton.setVisibility(View.VISIBLE);
                memberDiscount = event.resp.data.member.discount;
                memberDetail = event.resp.data.member.detail;
                memberNo = event.resp.data.member.no;
                memberFirm = event.resp.data.member.firm;
                merchantTel = event.resp.data.member.tel;
                memberAddress = event.resp.data.member.address;
                memberType = event.resp.data.member.ismember;
                isMember = true;
                //0未成为会员，显示加入会员
                //1已经是会员，显示会员中心
                if (memberType == 0) {
                    memberButton.setText(getResources().getText(R.string.join_as_member));
                } else {
                    memberButton.setText(getResources().getText(R.string.merchant_member_center));
                }
            } else {
                memberButton.setVisibility(View.GONE);
                isMember = false;
            }
            
            //菜单选项
            if (event.resp.data.hasMenu != null && !event.resp.data.hasMenu.equals("0")) {
                menuButton.setVisibility(View.VISIBLE);
                hasMenu = true;
            } else {
                menuButton.setVisibility(View.GONE);
                hasMenu = false;
            }
            
            //ICON以及对应布局
            if (hasMenu || isMember) {
                hintText.setTextSize(14);
                hintText.setGravity(Gravity.CENTER);
                hintText.setCompoundDrawables(null, iconDrawable, null, null);

                LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                hintParams.weight = 1;
                hintParams.gravity = Gravity.CENTER;
                hintParams.setMargins(0, 0, 0, 0);
                hintText.setLayoutParams(hintParams);
                hintText.setCompoundDrawablePadding(DeviceUtils.dipToPx(getActivity(), 14));
                arrowIcon.setVisibility(View.GONE);
                // The cast requires the info bar's parent in the layout to be a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) infoBar.getLayoutParams();
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                infoBar.setLayoutParams(layoutParams);
            } else {
                hintText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                hintText.setTextSize(15);
                hintText.setCompoundDrawables(iconDrawable, null, null, null);

                LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so these margins are not scaled by density, unlike the
                // dp values converted through dipToPx.
                hintParams.setMargins(40, 10, 0, 10);
                hintText.setLayoutParams(hintParams);
                hintText.setCompoundDrawablePadding(DeviceUtils.dipToPx(getActivity(), 15));
                arrowIcon.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) infoBar.getLayoutParams();
                layoutParams.height = DeviceUtils.dipToPx(getActivity(), 66);
                infoBar.setLayoutParams(layoutParams);
            }

            addressText.setText(event.resp.data.address);
            
            //设置后提供地址
            memberAddress = event.resp.data.address;
            merchantTel = event.resp.data.tel;
            latitude = event.resp.data.lati;
            longitude = event.resp.data.lng;

            memberFirm = event.resp.data.firm;
            // The ad area shows only when there is at least one ad.
            if (ad_json == null || ad_json.isEmpty()) {
                this.adContainer.setVisibility(View.GONE);
            } else {
                this.adContainer.setVisibility(View.VISIBLE);
                isEmpty = false;
            }

            if (isEmpty) {
                // All sections are empty, so the state-3 hint covers the page even though
                // contentScroll was made visible.
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setState(3, getResources().getString(R.string.no_connected_wifi_data_empty_hint));
            }
        }
    }

    /**
     * 监听登录注册返回成功事件
     */
    public void onEventMainThread(LoginEvent event) {
        // Only code 0 triggers a refresh, and it runs without the loading dialog.
        if (event.code == 0) {
            refreshData(false);// 后台更新
        }
    }

    @Override
    public void onItemClick(int position, HireData data) {
    }

    @Override
    public void onItemClick(int position, DiscountData data) {
    }

    @Override
    public void onClick(View v) {
        // Only the no-Wi-Fi container and the location row act here; clicks on other views
        // registered with this listener fall through to default.
        switch (v.getId()) {
            
            default:
                break;

            case R.id.rl_merchant_no_wifi_container:
                // 到达没有绑定wifi的页面
                LoginDataHelper.getInstance().setAutoConnect(true);
                MerchantNoWiFiActivity.start(getActivity());
                loginHintIcon.setVisibility(View.INVISIBLE);
                break;

            case R.id.rl_merchant_shopinfo_location:
                // Before any accepted response these values are still null.
                BaiduMapActivity.start(getActivity(), memberFirm, latitude, longitude, merchantTel);
                break;
        }

    }

    @Override
    public void onRetry() {
        refreshData(true);
    }
}
