package com.selnerex.beauty.pages.wifi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.util.NormalTools;

/**
 * Info view for a map marker; its child views are looked up in onFinishInflate, so bindData must
 * come after inflation.
 */
public class WiFiMapMarkerView extends RelativeLayout {

    private TextView titleText;
    private TextView addressText;
    private TextView distanceText;
    private TextView tagText;
    private ImageView iconView;

    public WiFiMapMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(Context context, String title, String address, String distance, String firm, String category) {
        // With an empty category, or any required field missing below, the previous content stays on
        // screen unchanged.
        if (TextUtils.isEmpty(category)) {
            return;
        }
        // The address is only required when category is "0"
        boolean valid;
        if (category.equals("0")) {
            valid = ((context != null) && (!TextUtils.isEmpty(title)) && (!TextUtils.isEmpty(address))
                    && (!TextUtils.isEmpty(category)) && (!TextUtils.isEmpty(distance)));
        } else {
            valid = ((context != null) && (!TextUtils.isEmpty(title)) && (!TextUtils.isEmpty(category))
                    && (!TextUtils.isEmpty(distance)));
        }
        if (valid) {
            titleText.setText(title);
            // When category is not "0", address may be empty and is set as it is.
            addressText.setText(address);
            // distance has to be numeric text; Float.valueOf throws NumberFormatException
            // otherwise.
            distance = NormalTools.formatDistance(Float.valueOf(distance));
            distanceText.setText(distance);
            // Category "2" hides the icon and shows the no-preferential tip in place of firm; every
            // other category shows firm with the icon.
            if (category.equals("2")) {
                iconView.setVisibility(View.GONE);
                tagText.setText(getResources().getString(R.string.no_preferential_price_tip));
            } else {
                tagText.setText(firm);
                iconView.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = (TextView) findViewById(R.id.title_text);
        addressText = (TextView) findViewById(R.id.address_text);
        distanceText = (TextView) findViewById(R.id.distance_text);
        tagText = (TextView) findViewById(R.id.tag_text);
        iconView = (ImageView) findViewById(R.id.tag_icon_view);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
