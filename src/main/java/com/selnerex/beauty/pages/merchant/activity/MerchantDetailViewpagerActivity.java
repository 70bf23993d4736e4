/*
 * Shows a merchant's images full screen in a pager, opened at the image that was tapped. start
 * serialises the DetailViewPagerData to a JSON string and passes it, along with the clicked
 * position and crop rate, as extras. readExtras restores these values, and initViews hands the
 * image list, descriptions, position and crop rate to the pager container.
 */
package com.selnerex.beauty.pages.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.merchant.model.DetailViewPagerData;
import com.selnerex.beauty.pages.merchant.view.MerchantViewPagerDetailContainer;
import com.selnerex.beauty.util.BaseActivity;

/**
 * Description: 商家介紹展開頁面<br>
 * 
 */
public class MerchantDetailViewpagerActivity extends BaseActivity implements View.OnClickListener{
	private DetailViewPagerData detailData;
	private double cropRate;
	private MerchantViewPagerDetailContainer viewPagerContainer;
	private int clickedPosition;
	//返回鍵
	private FrameLayout backButton;

	public static void start(Context context, double cropRate,
			DetailViewPagerData detailViewPagerData, int clickedPosition) {
		// Nothing is launched when the context or data is null, or when serialisation yields an
		// empty string; the caller gets no error in any of these cases.
		if (context != null && detailViewPagerData != null) {
			String jsonString = DetailViewPagerData
					.toJsonString(detailViewPagerData);
			if (!TextUtils.isEmpty(jsonString)) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString(
						"com.selnerex.KEY_MERCHANT_DETAILVIEWPAGERDATA",
						jsonString);
				bundle.putInt("com.selnerex.KEY_MERCHANT_CLICKED_POSTION",clickedPosition);
				// This key uses a different prefix from the other two, and readExtras reads the
				// same literal, so the two must change together.
				bundle.putDouble("com.erbang.CROP_RATE_SET", cropRate);
				intent.putExtras(bundle);
				intent.setClass(context,
						MerchantDetailViewpagerActivity.class);
				context.startActivity(intent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_merchant_detailviewpager);
		// The intent is read before initViews because the pager needs detailData, cropRate and
		// clickedPosition.
		readExtras(getIntent());
		initViews();
	}

	private void initViews() {
		viewPagerContainer = (MerchantViewPagerDetailContainer) findViewById(R.id.activity_merchant_detailviewpager_viewpager);
		//返回鍵
		backButton = ((FrameLayout) findViewById(R.id.base_custom_title_layout_back_layout));
		backButton.setOnClickListener(this);
		viewPagerContainer.setData(this, cropRate,
				detailData.imageViewList,
				detailData.imageDescriptions, clickedPosition);
	}

	private void readExtras(final Intent intent) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String jsonString = bundle
						.getString("com.selnerex.KEY_MERCHANT_DETAILVIEWPAGERDATA");
				if (!TextUtils.isEmpty(jsonString)) {
					detailData = DetailViewPagerData
							.getFromJson(jsonString);
				}
				// Missing keys fall back to the Bundle defaults, which are position 0 and crop
				// rate 0.0.
				clickedPosition = bundle.getInt("com.selnerex.KEY_MERCHANT_CLICKED_POSTION");
				cropRate = bundle.getDouble("com.erbang.CROP_RATE_SET");
			}
		}
	}
	
	public void close() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_custom_title_layout_back_layout:
			close();
			break;
		default:
			break;
		}		
	}
}
