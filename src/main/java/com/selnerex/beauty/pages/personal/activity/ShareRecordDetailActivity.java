/*
 * Shows one card's details and its list of share records. launch packs the card fields and the
 * record list into Intent extras under fixed keys. onCreate reads them back with the same keys in
 * readIntentExtras, then initViews writes them into the card header, the bottom bar and a list
 * backed by MyShareItemAdapter. The single click handled is the title's back area.
 */
package com.selnerex.beauty.pages.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.personal.adapter.MyShareItemAdapter;
import com.selnerex.beauty.pages.personal.model.ShareData.ItemData;
import com.selnerex.beauty.util.BaseActivity;

import java.util.ArrayList;

public class ShareRecordDetailActivity extends BaseActivity implements View.OnClickListener {

  private FrameLayout backLayout;
  private TextView titleText;

  private RelativeLayout firmLayout;
  private RelativeLayout discountBuyLayout;
  private RelativeLayout discountSellLayout;

  private TextView firmText;
  private TextView discountBuyText;
  private TextView typeNameText;
  private TextView discountText;
  private TextView mobileText;
  private TextView balanceText;

  private ListView recordListView;
  private ImageView typeIcon;

  private String balance;
  private String firmName;
  private String discountBuy;
  private String discountSell;
  private String typeName;
  private String mobile;
  private ArrayList<ItemData> shareList;

  protected MyShareItemAdapter shareAdapter;

  /**
   * Each key here must match the one read in readIntentExtras. The list goes in as a Serializable,
   * so its ItemData elements must be serializable for the Bundle to be written.
   */
  public static void launch(Context context,String firmName, String balance, String discountBuy,
      String discountSell,String typeName, String mobile, ArrayList<ItemData> list) {
    Intent intent = new Intent(context, ShareRecordDetailActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("com.selnerex.KEY_CARD_BALANCE", balance);
    bundle.putString("com.selnerex.KEY_CARD_FIRM", firmName);
    bundle.putString("com.selnerex.KEY_CARD_DISCOUNT_B", discountBuy);
    bundle.putString("com.selnerex.KEY_CARD_DISCOUNT_S", discountSell);
    bundle.putString("com.selnerex.KEY_CARD_TYPENAME", typeName);
    bundle.putString("com.selnerex.KEY_CARD_MOBILE", mobile);
    bundle.putSerializable("com.selnerex.KEY_SHARE_LIST", list);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_record_detail);

    // Extras are read before the views are built, because initViews copies these fields
    // into the views.
    readIntentExtras();

    initViews();
  }

  private void initViews() {
    backLayout = (FrameLayout) findViewById(R.id.title_left_layout);
    backLayout.setOnClickListener(this);
    titleText = (TextView)findViewById(R.id.title_center_text);
    titleText.setText(getString(R.string.record_detail));

    // 电子储蓄卡信息
    firmLayout = (RelativeLayout)findViewById(R.id.rl_card_header);
    firmText = (TextView)findViewById(R.id.tv_card_title);
    firmText.setText(firmName);
    discountBuyLayout = (RelativeLayout)findViewById(R.id.rl_card_row_left);
    discountBuyText = (TextView)findViewById(R.id.tv_card_row_left_label);
    discountBuyText.setText(discountBuy);
    discountSellLayout = (RelativeLayout)findViewById(R.id.rl_card_row_mid);
    typeNameText = (TextView)findViewById(R.id.tv_card_row_mid_label);
    typeNameText.setText(typeName);
    typeIcon = (ImageView)findViewById(R.id.iv_card_row_mid_value);
    discountText = (TextView)findViewById(R.id.tv_card_row_right_label);
    // The sell discount is shown with the 折 suffix, for example "8.5" becomes "8.5折".
    discountText.setText(discountSell + "折");
    mobileText = (TextView)findViewById(R.id.tv_card_row_right_value);
    mobileText.setText(mobile);
    balanceText = (TextView)findViewById(R.id.fragment_bottom_bar_text);
    // The bottom bar shows the balance label followed by the raw balance string as passed to
    // launch.
    balanceText.setText(getString(R.string.balance) + balance);

    // 组装分享列表
    recordListView = (ListView)findViewById(R.id.pull_refresh_list);
    // The adapter is attached to the list first and then given the records read from the extras.
    shareAdapter = new MyShareItemAdapter(this);
    recordListView.setAdapter(shareAdapter);
    shareAdapter.setItems(shareList);
  }

  private void readIntentExtras() {
    Intent intent = getIntent();
    // Without extras the method returns early and every field stays null when initViews reads
    // them.
    if(intent == null || intent.getExtras() == null) {
      return;
    }
    Bundle bundle = intent.getExtras();
    balance = bundle.getString("com.selnerex.KEY_CARD_BALANCE");
    firmName = bundle.getString("com.selnerex.KEY_CARD_FIRM");
    discountBuy = bundle.getString("com.selnerex.KEY_CARD_DISCOUNT_B");
    discountSell = bundle.getString("com.selnerex.KEY_CARD_DISCOUNT_S");
    typeName = bundle.getString("com.selnerex.KEY_CARD_TYPENAME");
    mobile = bundle.getString("com.selnerex.KEY_CARD_MOBILE");
    // Unchecked cast: the stored value must be the ArrayList of ItemData put in by launch.
    shareList = (ArrayList<ItemData>)bundle.getSerializable("com.selnerex.KEY_SHARE_LIST");
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.title_left_layout:
        // Hands the back tap to the activity's normal back handling.
        ShareRecordDetailActivity.this.onBackPressed();
        break;
      default:
        break;
    }
  }
}
