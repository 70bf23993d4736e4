/*
 * Binds a list of share records to rows that show firm, type, discount, mobile and balance, tinted
 * by position, each with a short embedded list of the record's items. setShareList copies the
 * records in. getView formats each record, sizes the embedded list's container to fit at most two
 * items plus a "more" line, and opens ShareRecordDetailActivity with the full record when
 * clickLayout is tapped. The dp heights and shownCount are fields rewritten on every bind.
 */
package com.selnerex.beauty.pages.personal.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.personal.activity.ShareRecordDetailActivity;
import com.selnerex.beauty.pages.personal.model.ShareData;
import com.selnerex.common.device.DeviceUtils;

import java.util.ArrayList;

public class MyShareAdapter extends BaseAdapter {

    /**
     * Private copy of the records, replaced by setShareList; it starts empty, so getCount is 0
     * before any data arrives.
     */
    private ArrayList<ShareData> shareList = new ArrayList<>();
    private String keyword = "";
    Context context;
    /**
     * Holds the item adapter of the row bound most recently; each bind of a row that has items
     * creates a new one.
     */
    protected MyShareItemAdapter itemAdapter;
    /**
     * Number of embedded items the last bound row displays, capped at 2.
     */
    int shownCount;
    /**
     * baseHeight, rowHeight and extraHeight are pixel values converted from 154, 94 and 30 dp on
     * each bind; getView adds them up to size the embedded list.
     */
    int baseHeight;
    int rowHeight;
    int extraHeight;

    @Override
    public Object getItem(int position) {
        return getShare(position);
    }

    public MyShareAdapter(Context context) {
        this.context = context;
        this.itemAdapter = new MyShareItemAdapter(context);
    }

    public void setShareList(ArrayList<ShareData> shareList) {
        // A null list is ignored and the old rows stay; an empty list clears them. The records are
        // copied, so later changes to the caller's list do not reach the adapter.
        if (shareList != null) {
            this.shareList = new ArrayList<>();
            this.shareList.addAll(shareList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return shareList.size();
    }

    public ShareData getShare(int position) {
        return shareList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Drawable rightDrawable = context.getResources()
                .getDrawable(R.drawable.ic_jt);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                rightDrawable.getMinimumHeight());
        Drawable leftDrawable = context.getResources().getDrawable(R.drawable.ic_cuxiao);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        // Views are inflated and their children looked up once; recycled views reuse the holder
        // stored in their tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.share_record_list_item, parent, false);
            ShareViewHolder holder = new ShareViewHolder();
            holder.shareLayout = (RelativeLayout) view.findViewById(R.id.layout_shareRecord);
            holder.firmText = (TextView) view.findViewById(R.id.text_share_firm);
            holder.discountLayout = (RelativeLayout) view.findViewById(R.id.layout_discount);
            holder.clickLayout = (RelativeLayout) view.findViewById(R.id.layout_click);
            holder.container = (RelativeLayout) view.findViewById(R.id.layout_container);
            holder.discountText = (TextView) view.findViewById(R.id.text_discount);
            holder.balanceLayout = (RelativeLayout) view.findViewById(R.id.layout_balance);
            holder.typeText = (TextView) view.findViewById(R.id.text_type);
            holder.arrowImage = (ImageView) view.findViewById(R.id.image_arrow);
            holder.discountSuffix = (TextView) view.findViewById(R.id.text_discount_suffix);
            holder.moreText = (TextView) view.findViewById(R.id.text_more);
            holder.balanceText = (TextView) view.findViewById(R.id.text_balance);
            holder.shareListView = (ListView) view.findViewById(R.id.listView_list);
            holder.mobileText = (TextView) view.findViewById(R.id.text_mobile);
            view.setTag(holder);
        }
        ShareViewHolder holder = (ShareViewHolder) view.getTag();

        final ShareData data = shareList.get(position);

        holder.firmText.setText(data.firm);
        holder.typeText.setText(data.typeName);
        // discount must parse as a float, or parsing throws. It is scaled by 100 and rounded,
        // then split. For example, "0.85" gives 85, shown as "8" with "5折" and the arrow visible.
        // "0.8" gives 80, shown as "8" with "折" and the arrow hidden.
        int discount = Math.round(Float.parseFloat(data.discount) * 100);
        String discountWhole = "" + (discount / 10);
        final String discountRemainder = "" + (discount % 10);
        holder.discountText.setText(discountWhole);
        if (discountRemainder.equals("0")) {
            holder.discountSuffix.setText("折");
            holder.arrowImage.setVisibility(View.GONE);
        } else {
            holder.discountSuffix.setText(discountRemainder + "折");
            holder.arrowImage.setVisibility(View.VISIBLE);
        }
        holder.mobileText.setText(data.mobile);
        holder.balanceText.setText(context.getResources().getString(R.string.rmb_balance) + data.balance);
        baseHeight = DeviceUtils.dipToPx(context, 154.0F);
        rowHeight = DeviceUtils.dipToPx(context, 94.0F);
        extraHeight = DeviceUtils.dipToPx(context, 30.0F);
        // Colors cycle every three rows: positions 0, 3, 6 use the l background, positions 1, 4, 7
        // the p background, and positions 2, 5, 8 the m background, each with matching text
        // colors.
        if (position % 3 == 0) {
            holder.shareLayout.setBackgroundResource(R.drawable.record_bg_layout_l);
            holder.balanceText.setTextColor(context.getResources().getColor(R.color.bgColor_sharePurple));
            holder.firmText.setTextColor(context.getResources().getColor(R.color.bgColor_sharePurpleL));
            holder.typeText.setTextColor(context.getResources().getColor(R.color.bgColor_8));
        } else if (position % 3 == 1) {
            holder.shareLayout.setBackgroundResource(R.drawable.record_bg_layout_p);
            holder.balanceText.setTextColor(context.getResources().getColor(R.color.bgColor_5));
            holder.firmText.setTextColor(context.getResources().getColor(R.color.bgColor_sharePinkL));
            holder.typeText.setTextColor(context.getResources().getColor(R.color.bgColor_3));
        } else {
            holder.shareLayout.setBackgroundResource(R.drawable.record_bg_layout_m);
            holder.balanceText.setTextColor(context.getResources().getColor(R.color.bgColor_5));
            holder.firmText.setTextColor(context.getResources().getColor(R.color.bgColor_sharePinkM));
            holder.typeText.setTextColor(context.getResources().getColor(R.color.bgColor_3));
        }
        if (data.shareList != null) {
            // Each bind gives the embedded list a fresh item adapter, so a recycled row does not
            // keep showing another record's items.
            holder.shareListView.setAdapter(itemAdapter = new MyShareItemAdapter(context));
            // Consuming every touch stops the embedded list from scrolling or handling taps
            // itself.
            holder.shareListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            int totalHeight = 0;
            shownCount = data.shareList.size();
            // Height is the base plus one row per shown item, plus the extra for the "more" text
            // when items are cut off. For example, 5 items show 2 and give 154 + 2 × 94 + 30 = 372
            // dp; 1 item gives 154 + 94 = 248 dp; 0 items gives 154 dp.
            if (shownCount > 2) {
                shownCount = 2;
                totalHeight = baseHeight + rowHeight * shownCount + extraHeight;
                holder.moreText.setVisibility(View.VISIBLE);
            } else {
                shownCount = data.shareList.size();
                totalHeight = baseHeight + rowHeight * shownCount;
                holder.moreText.setVisibility(View.GONE);
            }
            // The computed height is written into the container's existing layout params, which
            // are then reapplied so the layout updates.
            ViewGroup.LayoutParams params = holder.container.getLayoutParams();
            params.height = totalHeight;
            holder.container.setLayoutParams(params);
            // The item adapter receives the whole item list; only the container height limits how
            // many items are visible.
            itemAdapter.setItems(data.shareList);
            holder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen receives the full item list and the already split discount
                    // digits, not the raw discount string.
                    ShareRecordDetailActivity.launch(context, data.firm, data.balance, discountWhole, discountRemainder, data.typeName, data.mobile, data.shareList);
                }
            });
        }
        return view;
    }
}
