/*
 * Read-only detail screen for one card. start packs eight values into a Bundle under string keys,
 * readIntent copies them into fields, and initViews writes them to the views. No request is made
 * and no event is listened for, so the screen shows only what the caller passed. If the extras are
 * missing, the string fields stay null and cardBg stays 0, and the views receive those values
 * unchanged.
 */
package com.selnerex.beauty.pages.card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.util.BaseActivity;

/**
 * Shows one card as the card list row draws it, with its balance, phone number and merchant
 * address. All values arrive in the extras; nothing is requested.
 */
public class CardDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * discountZhe and discountFen are the whole and decimal parts of the discount, kept as
     * strings; cardBg is a drawable resource id, because it is passed to setBackgroundResource.
     */
    private String cardBalance, cardFirm, discountZhe, discountFen, typeName, mobile, merchantAddress;
    private int cardBg;

    private FrameLayout backLayout;
    private TextView titleView;
    private RelativeLayout cardLayout;
    private TextView firmView, typeView, discountView, discountDecimalView, balanceView, mobileView, addressView;
    private ImageView dotImage;

    /**
     * These extra keys must match the ones readIntent reads back.
     */
    public static void start(Context context, String cardBalance, String cardFirm, String discountZhe,
                             String discountFen, String typeName, String mobile, int cardBg, String merchantAddress) {
        Intent starter = new Intent(context, CardDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("com.selnerex.KEY_CARD_BALANCE", cardBalance);
        bundle.putString("com.selnerex.KEY_CARD_FIRM", cardFirm);
        bundle.putString("com.selnerex.KEY_CARD_DISCOUNT_ZHE", discountZhe);
        bundle.putString("com.selnerex.KEY_CARD_DISCOUNT_FEN", discountFen);
        bundle.putString("com.selnerex.KEY_CARD_TYPENAME", typeName);
        bundle.putString("com.selnerex.KEY_CARD_MOBILE", mobile);
        // cardBg is the only int extra, so readIntent must read it with getInt, which yields 0
        // when the key is absent.
        bundle.putInt("com.selnerex.KEY_CARD_BG", cardBg);
        bundle.putString("com.selnerex.KEY_MERCHANT_ADDRESS", merchantAddress);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_detail);
        // The extras are read first, because initViews shows them.
        readIntent();
        initViews();
    }

    private void readIntent() {
        Intent intent = getIntent();
        // Without extras nothing is assigned, and initViews still runs on the default field
        // values.
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            cardBalance = extras.getString("com.selnerex.KEY_CARD_BALANCE");
            cardFirm = extras.getString("com.selnerex.KEY_CARD_FIRM");
            discountZhe = extras.getString("com.selnerex.KEY_CARD_DISCOUNT_ZHE");
            discountFen = extras.getString("com.selnerex.KEY_CARD_DISCOUNT_FEN");
            typeName = extras.getString("com.selnerex.KEY_CARD_TYPENAME");
            mobile = extras.getString("com.selnerex.KEY_CARD_MOBILE");
            cardBg = extras.getInt("com.selnerex.KEY_CARD_BG");
            merchantAddress = extras.getString("com.selnerex.KEY_MERCHANT_ADDRESS");
        }
    }

    private void initViews() {
        backLayout = (FrameLayout) findViewById(R.id.layout_back);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.text_title);
        titleView.setText(getString(R.string.card_detail));

        cardLayout = (RelativeLayout) findViewById(R.id.layout_card);
        cardLayout.setBackgroundResource(cardBg);
        firmView = (TextView) findViewById(R.id.text_firm);
        firmView.setText(cardFirm);
        typeView = (TextView) findViewById(R.id.text_type);
        typeView.setText(typeName);

        // The discount is shown as in the card list: "8" then "5折" after the dot, or "8" then
        // "折" with no dot.
        discountView = (TextView) findViewById(R.id.text_discount);
        discountView.setText(discountZhe);
        discountDecimalView = (TextView) findViewById(R.id.text_discount_decimal);
        dotImage = (ImageView) findViewById(R.id.img_discount_dot);
        // Only the exact string "0" hides the dot. The literal is written first, so a null
        // discountFen falls to the else branch instead of throwing. Example: "8" and "5" show 8,
        // the dot, then "5折".
        if ("0".equals(discountFen)) {
            discountDecimalView.setText("折");
            dotImage.setVisibility(View.GONE);
        } else {
            discountDecimalView.setText(discountFen + "折");
            dotImage.setVisibility(View.VISIBLE);
        }

        balanceView = (TextView) findViewById(R.id.text_balance);
        // The raw balance string is appended to the cur_balance label with no separator or
        // formatting added here.
        balanceView.setText(getString(R.string.cur_balance) + cardBalance);
        mobileView = (TextView) findViewById(R.id.text_mobile);
        mobileView.setText(mobile);
        addressView = (TextView) findViewById(R.id.text_address);
        addressView.setText(merchantAddress);
    }

    @Override
    public void onClick(View v) {
        // Only the back area has this listener, so every other id is ignored.
        switch (v.getId()) {
            case R.id.layout_back:
                onBackPressed();
                break;
        }
    }
}
