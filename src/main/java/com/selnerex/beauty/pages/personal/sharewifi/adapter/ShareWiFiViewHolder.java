/*
 * Holds a row's name text and check icon so getView can skip repeated findViewById lookups.
 */
package com.selnerex.beauty.pages.personal.sharewifi.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShareWiFiViewHolder {
    final ShareWiFiAdapter adapter;
    TextView nameText;
    ImageView checkIcon;

    ShareWiFiViewHolder(ShareWiFiAdapter adapter) {
        this.adapter = adapter;
    }
}
