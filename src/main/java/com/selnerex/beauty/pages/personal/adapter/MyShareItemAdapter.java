/*
 * Binds one share record's items to rows that show a state icon chosen by geted, a creation day,
 * the receiver's avatar and mobile, an update time and an expiry day. setItems copies the list in,
 * and getView fills each row from its ItemData, skipping time fields that are null or empty.
 */
package com.selnerex.beauty.pages.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.personal.model.ShareData.ItemData;
import com.selnerex.beauty.util.AsyncCircleImageView;

import java.util.ArrayList;

public class MyShareItemAdapter extends BaseAdapter {

    private ArrayList<ItemData> itemList = new ArrayList<>();
    /**
     * Scratch values for the row being bound; each bind that has a ctime overwrites both.
     */
    private String day;
    private String extraText = "";
    private Context context;
    private String month;
    boolean showGeted = true;
    boolean showReceiver = true;

    @Override
    public Object getItem(int position) {
        return getItemData(position);
    }

    public MyShareItemAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<ItemData> list) {
        // Null is ignored; otherwise the items are copied, so the caller's list can change without
        // affecting the rows.
        if (list != null) {
            this.itemList = new ArrayList<>();
            this.itemList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    public ItemData getItemData(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.share_record_item, parent, false);
            ShareItemViewHolder holder = new ShareItemViewHolder();
            holder.iconImage = (ImageView) view.findViewById(R.id.image_share_item);
            holder.timeText = (TextView) view.findViewById(R.id.text_time_item);
            holder.avatarView = (AsyncCircleImageView) view.findViewById(R.id.imgView_avatar_item);
            holder.mobileText = (TextView) view.findViewById(R.id.text_mobile_item);
            holder.updateTimeText = (TextView) view.findViewById(R.id.text_updateTime_item);
            holder.extraText = (TextView) view.findViewById(R.id.text_extra);
            holder.expireText = (TextView) view.findViewById(R.id.text_expire);
            view.setTag(holder);
        }
        ShareItemViewHolder holder = (ShareItemViewHolder) view.getTag();

        final ItemData data = itemList.get(position);

        // Only a geted of exactly "0" picks ic_weishiyong; null and every other value pick
        // ic_yishiyong.
        if (data.geted != null && data.geted.equals("0")) {
            holder.iconImage.setImageResource(R.drawable.ic_weishiyong);
        } else {
            holder.iconImage.setImageResource(R.drawable.ic_yishiyong);
        }
        if (data.ctime != null && !data.ctime.isEmpty()) {
            // ctime needs at least 10 characters, with the month at indexes 5–6 and the day at
            // 8–9. Parsing the month drops its leading zero while the day keeps it, so month "03"
            // and day "07" give "3月07日".
            month = data.ctime.substring(5, 7);
            month = "" + Integer.parseInt(month);
            day = data.ctime.substring(8, 10);
            holder.timeText.setText(month + "月" + day + "日");
        }
        if (data.geterHead != null && !data.geterHead.isEmpty()) {
            holder.avatarView.loadImage(data.geterHead, false);
        } else {
            holder.avatarView.setImageResource(R.drawable.default_avatar);
        }
        // This check runs after the avatar is set, so a row with no receiver mobile always ends
        // with the ic_touxiang_tm image, even when geterHead is set, and reads "未领取".
        if (data.geterMobile != null && !data.geterMobile.isEmpty()) {
            holder.mobileText.setText(data.geterMobile + "领取");
        } else {
            holder.mobileText.setText("未领取");
            holder.avatarView.setImageResource(R.drawable.ic_touxiang_tm);
        }
        if (data.utime != null && !data.utime.isEmpty()) {
            holder.updateTimeText.setText(data.utime);
        }
        if (data.expTime != null && !data.expTime.isEmpty()) {
            // Only the first 10 characters are shown, so expTime must be at least that long.
            holder.expireText.setText(data.expTime.substring(0, 10));
        }
        return view;
    }
}
