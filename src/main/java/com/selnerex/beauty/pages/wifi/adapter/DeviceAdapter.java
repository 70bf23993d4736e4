/*
 * Backs the device list with one ClientScanResult per row, held in results. setResults replaces
 * the whole list and addResult extends it by one; both call notifyDataSetChanged so the list view
 * asks getCount and getView again. getView inflates item_device_list only when no recycled row is
 * offered, and keeps the row's four TextViews in a ViewHolder stored as the view's tag so later
 * binds skip findViewById.
 */
package com.selnerex.beauty.pages.wifi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.main.adapter.EBBaseAdapter;
import com.selnerex.beauty.pages.wifi.util.ClientScanResult;

import java.util.ArrayList;

/**
 * 设备列表Adapter类: one row per device found on the local network. A row shows the host name,
 * IP and MAC as the scan hands them, and marks this device.
 */
public class DeviceAdapter extends EBBaseAdapter {
    Context context;
    /**
     * Starts empty, so getCount is 0 until a result arrives; it is never null, since the setters
     * only assign a new list or add to the current one.
     */
    private ArrayList<ClientScanResult> results = new ArrayList<ClientScanResult>();

    public DeviceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces every row with the given devices.
     */
    public void setResults(ArrayList<ClientScanResult> list) {
        // Copying means later changes to the caller's list do not reach the rows until setResults
        // is called again; a null list throws from the ArrayList constructor.
        results = new ArrayList<ClientScanResult>(list);
        notifyDataSetChanged();
    }

    /**
     * Appends one device at the end; a null device is ignored.
     */
    public void addResult(ClientScanResult result) {
        if (result != null) {
            results.add(result);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id does not follow a device when setResults
        // reorders the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with false takes the parent's layout params without attaching the
            // row, which the list view adds itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_list, parent, false);
            holder = new ViewHolder();
            holder.selfDeviceText = (TextView) convertView.findViewById(R.id.selfDeviceTV);
            holder.hostNameText = (TextView) convertView.findViewById(R.id.hostNameTV);
            holder.ipText = (TextView) convertView.findViewById(R.id.ipTV);
            holder.macText = (TextView) convertView.findViewById(R.id.macTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is bound on each call, and the mark's visibility is set in both directions,
        // because a recycled row still shows the previous device's values.
        ClientScanResult result = results.get(position);
        // Only the row of this device shows the self-device mark.
        holder.selfDeviceText.setVisibility(result.isSelfDevice ? View.VISIBLE : View.GONE);
        holder.hostNameText.setText(result.hostName);
        holder.ipText.setText(result.ip);
        holder.macText.setText(result.mac);
        return convertView;
    }

    static class ViewHolder {
        TextView selfDeviceText;
        TextView hostNameText;
        TextView ipText;
        TextView macText;
    }
}
