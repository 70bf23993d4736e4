/*
 * Shows saved search keywords as grid cells and reports a tapped keyword to the listener passed
 * in. setHistory copies the given strings into a new list and clear empties it; each notifies the
 * view. getView inflates a cell only when no recycled view is given. It then rebinds the cell's
 * text and click handler for the position.
 */
package com.selnerex.beauty.pages.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnerex.beauty.R;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseAdapter {
    private Context context;
    ArrayList<String> history;
    HistoryAdapterClickListener clickListener;

    public SearchHistoryAdapter(Context context, HistoryAdapterClickListener listener) {
        this.context = context;
        this.history = new ArrayList<>();
        this.clickListener = listener;
    }

    /**
     * The caller's list is copied, so later changes to it do not reach the grid; a null list is
     * ignored and the current keywords stay.
     */
    public void setHistory(ArrayList<String> history) {
        if (history != null) {
            this.history = new ArrayList<>();
            this.history.addAll(history);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        this.history = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return history.size();
    }

    @Override
    public Object getItem(int position) {
        return getHistoryItem(position);
    }

    public String getHistoryItem(int position) {
        return history.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            HistoryViewHolder holder = new HistoryViewHolder(this);
            // Inflated without a parent, so layout parameters on the XML root are not applied to
            // the cell.
            convertView = LayoutInflater.from(context).inflate(R.layout.search_history_grid_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.search_history_grid_item);
            convertView.setTag(holder);
        }

        HistoryViewHolder holder = (HistoryViewHolder) convertView.getTag();
        holder.text.setText(history.get(position));
        // Each bind captures its own final position for the listener; with a null clickListener a
        // tap does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null){
                    clickListener.onHistoryClick(history.get(position));
                }
            }
        });

        return convertView;
    }

    public interface HistoryAdapterClickListener {
        public void onHistoryClick(String keyword);
    }
}
