/*
 * Shows one merchant on a Baidu map. start packs the name, latitude, longitude and phone into
 * intent extras as strings; onCreate reads them back, and initViews fills the title and name and
 * then issues a reverse-geocode request for the coordinates. The answer arrives asynchronously in
 * onGetReverseGeoCodeResult, which places a marker, centres and zooms the map, and fills in the
 * address text. MapView pause, resume and destroy calls follow the activity lifecycle, and the
 * GeoCoder is destroyed with the activity.
 */
package com.selnerex.beauty.pages.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selnerex.beauty.R;
import com.selnerex.beauty.util.BaseActivity;

/**
 * Description: 百度地图定位<br>
 * 
 */
public class BaiduMapActivity extends BaseActivity implements View.OnClickListener,OnGetGeoCoderResultListener {
	// 百度地圖定位
	private GeoCoder geoCoder = null;
	// 百度地圖
	private BaiduMap baiduMap = null;
	//地圖容器
	private MapView mapView = null;
	// 标题TextView
	private TextView titleView;
	// 返回鍵
	private FrameLayout backButton;
	// 商家名稱
	private String merchantName;
	// 地址信息
	private String latitude;
	private String longitude;
	// 商家電話
	private String merchantPhone;
	// 商家名稱顯示
	private TextView nameView;
	// 地址信息顯示
	private TextView addressView;

	/**
	 * Coordinates travel as strings and are parsed with Float.valueOf in initViews, so each must
	 * be a decimal number such as "31.23"; a null or non-numeric value makes that parse throw.
	 */
	public static void start(Context context, String merchantName, String latitude, String longitude, String merchantPhone) {
		Intent intent = new Intent(context, BaiduMapActivity.class);
		intent.putExtra("com.selnerex.KEY_MERCHANT_NAME", merchantName);
		intent.putExtra("com.selnerex.KEY_LAT", latitude);
		intent.putExtra("com.selnerex.KEY_LON", longitude);
		intent.putExtra("com.selnerex.KEY_MERCHANT_PHONE", merchantPhone);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because the framework rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_merchant_baidumap);
		// readExtras must run before initViews, which reads merchantName and both coordinates.
		readExtras();
		initViews();
	}

	private void readExtras() {
		Intent in = getIntent();
		if (in != null && in.getExtras() != null) {
			Bundle bundle=in.getExtras();
			merchantName=bundle.getString("com.selnerex.KEY_MERCHANT_NAME");
			latitude=bundle.getString("com.selnerex.KEY_LAT");
			longitude=bundle.getString("com.selnerex.KEY_LON");
			merchantPhone=bundle.getString("com.selnerex.KEY_MERCHANT_PHONE");
		}
	}

	private void initViews() {
		//返回鍵
		backButton = ((FrameLayout) findViewById(R.id.base_custom_title_layout_back_layout));
		backButton.setOnClickListener(this);
		//標題
		titleView = (TextView) findViewById(R.id.base_custom_title_layout_text);
		titleView.setText(getString(R.string.baidu_map_title));
		//商家名稱
		nameView=(TextView) findViewById(R.id.activity_merchant_baidumap_merchantname);
		nameView.setText(merchantName);
		addressView=(TextView) findViewById(R.id.activity_merchant_baidumap_address);
		//显示地圖
		mapView=(MapView) findViewById(R.id.activity_merchant_baidumap);
		baiduMap = mapView.getMap();
		//定位地址
		geoCoder = GeoCoder.newInstance();
		//注册监听函数
		geoCoder.setOnGetGeoCodeResultListener(this);
		//得到商家位置
		LatLng merchantLocation = new LatLng(Float.valueOf(latitude),Float.valueOf(longitude));
		//反地理编码查询   此处应传入商家的位置
		ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
		reverseGeoCodeOption.location(merchantLocation);
		// The request is asynchronous, so the map stays empty until this activity, registered as
		// the listener above, receives onGetReverseGeoCodeResult.
		geoCoder.reverseGeoCode(reverseGeoCodeOption);

	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		// The GeoCoder is released here because initViews created it with newInstance.
		geoCoder.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_custom_title_layout_back_layout:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Left empty because initViews issues only a reverse-geocode request.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or any error code skips every update and leaves the map and the address
		// view untouched.
		if (result != null
				&& result.error == SearchResult.ERRORNO.NO_ERROR){
			//清空地图
			baiduMap.clear();
			//添加地圖覆蓋物
			baiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.bd_map_icon_gcoding)));
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
			//地址信息
			addressView.setText(result.getAddress());
			//地图缩放
			MapStatusUpdate zoom = MapStatusUpdateFactory.newLatLngZoom(new LatLng(result.getLocation().latitude, result.getLocation().longitude), baiduMap.getMaxZoomLevel()-2);
			baiduMap.animateMapStatus(zoom);
		}
	}
}
