/*
 * Caches the child views of one share item row; they are filled once when MyShareItemAdapter
 * inflates the row and reused on later binds.
 */
package com.selnerex.beauty.pages.personal.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.selnerex.beauty.util.AsyncCircleImageView;

class ShareItemViewHolder {
    public TextView timeText;
    public TextView mobileText;
    public ImageView iconImage;
    public TextView extraText;
    public TextView updateTimeText;
    public TextView expireText;
    public AsyncCircleImageView avatarView;
}
