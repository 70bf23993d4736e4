/*
 * Feeds discount search results to a list view. setItems splits each item's location into latitude
 * and longitude and sets its detail-page address from the id. It then filters the incoming list
 * with removeDuplicates and isDuplicate, swaps in a fresh backing list and notifies the view;
 * clear empties it the same way. getView inflates a row once and keeps its views in a
 * DiscountViewHolder tag. For each position it rebinds image, firm, title, formatted distance and
 * price.
 */
package com.selnerex.beauty.pages.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.search.model.SearchDiscountItemData;
import com.selnerex.beauty.util.NormalTools;
import com.selnerex.beauty.util.RmbUtil;
import com.selnerex.imageloader.AsyncImageView;

import java.util.ArrayList;

public class SearchDiscountAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced rather than changed in place by setItems and clear; it starts empty, so getCount is
     * zero before any data arrives.
     */
    private ArrayList<SearchDiscountItemData> items = new ArrayList<>();

    public SearchDiscountAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored and the current rows stay shown; otherwise the passed list itself is
     * changed, both in its items' coordinate fields and by removals.
     */
    public void setItems(ArrayList<SearchDiscountItemData> items) {
        if (items != null) {
            for (SearchDiscountItemData item : items) {
                if (!TextUtils.isEmpty(item.location)) {
                    // For example "31.2,121.5" gives lati "31.2" and lng "121.5"; a value without
                    // a comma yields one part, so neither coordinates nor url are set.
                    String[] locs = item.location.split(",");
                    if (locs != null && locs.length >= 2) {
                        item.lati = locs[0];
                        item.lng = locs[1];
                        item.url = "http://discount.example/client/h5/detail?id=" + item.id;
                    }
                }
            }

            // Removes entries from the caller's list itself. The list held before this call is
            // dropped first, since it is replaced; entries of the new list are not compared with
            // each other.
            this.items = new ArrayList<>();
            removeDuplicates(items);
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        this.items = new ArrayList<>();
        notifyDataSetChanged();
    }

    private void removeDuplicates(ArrayList<SearchDiscountItemData> items){
        // Stepping i back after a removal re-examines the slot the next element shifted into;
        // without it, the element after each removed one would be skipped.
        for (int i = 0; i < items.size(); i++){
            if (isDuplicate(items.get(i))){
                items.remove(i);
                i--;
            }
        }
    }

    // Items without title or id count as duplicates and are dropped as well.
    private boolean isDuplicate(SearchDiscountItemData item){
        if (item == null || TextUtils.isEmpty(item.title) || TextUtils.isEmpty(item.id)) {
            return true;
        }

        String discountName = item.title;
        // Titles are compared ignoring case against rows the adapter already holds, not against
        // other entries of the incoming list; held rows without a title never match.
        for (int i = 0; i < items.size(); i++){
            SearchDiscountItemData compareItem = items.get(i);
            String compareDiscountName = null;
            if (compareItem != null && !TextUtils.isEmpty(compareItem.title)){
                compareDiscountName = compareItem.title;
            }

            if(!TextUtils.isEmpty(compareDiscountName) && compareDiscountName.equalsIgnoreCase(discountName)){
                return true;
            }
        }

        return false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different item after the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row inflates the layout and looks up its views; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_discount_list_item, parent, false);
            DiscountViewHolder holder = new DiscountViewHolder();
            holder.image = (AsyncImageView) convertView.findViewById(R.id.discount_list_icon);
            holder.firm = (TextView) convertView.findViewById(R.id.item_one_line_title);
            holder.title = (TextView) convertView.findViewById(R.id.item_two_line_desc);
            holder.distance = (TextView) convertView.findViewById(R.id.discount_distance_text);
            holder.price = (TextView) convertView.findViewById(R.id.discount_one_line_item);
            convertView.setTag(holder);
        }

        DiscountViewHolder holder = (DiscountViewHolder) convertView.getTag();

        SearchDiscountItemData item = items.get(position);
        holder.image.loadImage(item.pic, false);
        holder.firm.setText(item.firm);
        // The title is non-null here because setItems drops every entry whose title is empty.
        holder.title.setText(item.title.trim());
        if (!TextUtils.isEmpty(item.distance)) {
            // A non-numeric distance throws NumberFormatException. An empty one clears the text.
            float distance = Float.valueOf(item.distance);
            holder.distance.setText(NormalTools.formatDistance(distance));
        } else {
            holder.distance.setText("");
        }

        // Actual and original price go to RmbUtil together as raw strings to build one price text.
        holder.price.setText(RmbUtil.getRmbString(context, item.actual_price, item.origin_price));

        // A new listener is set on every bind, replacing the one left from the row's previous
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

}
