/*
 * Caches one message row's views so NewsAdapter looks them up only when the row is first inflated;
 * owner is the adapter that created it.
 */
package com.selnerex.beauty.pages.personal.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 消息面板ViewHolder类
 *
 */
class NewsViewHolder {
    final NewsAdapter owner;
    TextView fromText;
    TextView firmText;
    TextView titleText;
    TextView uptimeText;
    ImageView iconView;

    NewsViewHolder(NewsAdapter adapter) {
        owner = adapter;
    }
}
