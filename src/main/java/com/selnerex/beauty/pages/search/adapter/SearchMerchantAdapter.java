/*
 * Feeds merchant search results to a list view. setItems filters the incoming list through
 * removeDuplicates and isDuplicate, which match on merchant id. It then swaps in a fresh backing
 * list and notifies the view; clear empties it the same way. getView inflates a row once and keeps
 * its views in a MerchantViewHolder tag. For each position it rebinds name, category, address,
 * formatted distance and image, and hides both badges.
 */
package com.selnerex.beauty.pages.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.search.model.SearchMerchantItemData;
import com.selnerex.beauty.util.NormalTools;
import com.selnerex.imageloader.AsyncImageView;

import java.util.ArrayList;

public class SearchMerchantAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced rather than changed in place by setItems and clear; it starts empty, so getCount is
     * zero at first.
     */
    private ArrayList<SearchMerchantItemData> items = new ArrayList<>();

    public SearchMerchantAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list leaves the current rows shown; otherwise the passed list itself loses the
     * entries that are filtered out.
     */
    public void setItems(ArrayList<SearchMerchantItemData> items) {
        if (items != null) {
            // Removes entries from the caller's list in place. The list held before this call is
            // dropped first, since it is replaced; ids within the new list are not compared.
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

    private void removeDuplicates(ArrayList<SearchMerchantItemData> items){
        // Decrementing i after a removal makes the loop test the element that shifted into slot i
        // again; otherwise every element following a removed one would escape the check.
        for (int i = 0; i < items.size(); i++){
            if (isDuplicate(items.get(i))){
                items.remove(i);
                i--;
            }
        }
    }

    // Items without id count as duplicates and are dropped as well.
    private boolean isDuplicate(SearchMerchantItemData item){
        if (item == null || TextUtils.isEmpty(item.id)) {
            return true;
        }

        String merchantId = item.id;
        // Ids are matched ignoring case against rows the adapter already holds; for example a held
        // id "A1" rejects an incoming "a1".
        for (int i = 0; i < items.size(); i++){
            SearchMerchantItemData compareItem = items.get(i);
            String compareMerchantId = null;
            if (compareItem != null && !TextUtils.isEmpty(compareItem.id)){
                compareMerchantId = compareItem.id;
            }

            if(!TextUtils.isEmpty(compareMerchantId) && compareMerchantId.equalsIgnoreCase(merchantId)){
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with the parent but without attaching keeps the XML root's layout parameters;
        // views are looked up only for a freshly inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.deal_merchant_list_item, parent, false);
            MerchantViewHolder holder = new MerchantViewHolder();
            holder.image = (AsyncImageView) convertView.findViewById(R.id.discount_list_icon);
            holder.firm = (TextView) convertView.findViewById(R.id.item_one_line_title);
            holder.classifyName = (TextView) convertView.findViewById(R.id.classify_name);
            holder.distance = (TextView) convertView.findViewById(R.id.discount_distance_text);
            holder.address = (TextView) convertView.findViewById(R.id.merchant_address_text);
            holder.badgeOne = (ImageView) convertView.findViewById(R.id.verify_badge);
            holder.badgeTwo = (ImageView) convertView.findViewById(R.id.verify_badge_two);
            convertView.setTag(holder);
        }

        MerchantViewHolder holder = (MerchantViewHolder) convertView.getTag();

        final SearchMerchantItemData item = items.get(position);
        holder.firm.setText(item.firm);
        holder.classifyName.setText(item.classifyName);
        holder.address.setText(item.address);
        if (!TextUtils.isEmpty(item.distance)) {
            // A non-numeric distance throws NumberFormatException. An empty one clears the text.
            float distance = Float.valueOf(item.distance);
            holder.distance.setText(NormalTools.formatDistance(distance));
        } else {
            holder.distance.setText("");
        }
        holder.image.loadImage(item.pic, false);
        // Set on every bind, replacing the listener left from the row's previous position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Both badges are hidden on every bind, so a recycled row never shows a badge left from
        // earlier content.
        holder.badgeOne.setVisibility(View.GONE);
        holder.badgeTwo.setVisibility(View.GONE);

        return convertView;
    }

}
