/*
 * Feeds a ListView with rows of Wi-Fi network names and shows a check icon on the row whose SSID
 * equals the selected one. setData swaps in a copy of the caller's list together with the selected
 * SSID and triggers a redraw. getView then inflates new rows, or reuses old ones through a
 * ShareWiFiViewHolder stored in the row's tag.
 */
package com.selnerex.beauty.pages.personal.sharewifi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.wifi.model.ShowWiFiData;

import java.util.ArrayList;

public class ShareWiFiAdapter extends BaseAdapter {

    private ArrayList<ShowWiFiData> wifiList;
    private String selectedSsid;
    private Context context;

    public ShareWiFiAdapter(Context context) {
        this.context = context;
        this.wifiList = new ArrayList<ShowWiFiData>();
    }

    /**
     * A null list is ignored, which leaves both the rows and the selected SSID unchanged.
     * Otherwise the rows are copied into a new list, so later changes to the caller's list do not
     * alter what is shown.
     */
    public void setData(ArrayList<ShowWiFiData> list, String ssid) {
        if (list != null) {
            this.wifiList = new ArrayList<ShowWiFiData>();
            wifiList.addAll(list);
            this.selectedSsid = ssid;
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return wifiList.size();
    }

    @Override
    public Object getItem(int position) {
        return wifiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShowWiFiData data = (ShowWiFiData) getItem(position);
        ShareWiFiViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ShareWiFiViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_cell_share_wifilist, null);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.sharewifilist_cell_name);
            viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.sharewifilist_cell_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShareWiFiViewHolder) convertView.getTag();
        }

        viewHolder.nameText.setText(data.getSsid());
        // INVISIBLE keeps the icon's space, so the names stay aligned. For example, with "Home"
        // selected, only the "Home" row shows the check; a null or empty selection hides the check
        // on every row.
        if (TextUtils.isEmpty(selectedSsid) || !selectedSsid.equals(data.getSsid())) {
            viewHolder.checkIcon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

}
