/*
 * Drives a timeline ListView of card usage records. The constructor captures the card balance and
 * id and splits today's date into year, month and day strings. setRecords rebuilds the backing
 * list. getView picks one of three row styles by position and hands per-record text to bindRecord.
 * Each row's share button opens ShareCardActivity with this adapter's card id and balance.
 */
package com.selnerex.beauty.pages.card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.card.activity.ShareCardActivity;
import com.selnerex.beauty.pages.card.model.RecordData.RecordListData;
import com.selnerex.beauty.pages.card.model.RecordData.RecordListData.ItemData;
import com.selnerex.common.device.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lists card usage records. Row 0 is always local_record, a placeholder for today showing the
 * card balance and share button. Server records follow it.
 */
public class MyRecordAdapter extends BaseAdapter {

	Context					context;
	/**
	 * Empty until setRecords is first called, so getCount returns 0 and the list shows no rows
	 * before that.
	 */
	private ArrayList<RecordListData>	records	= new ArrayList<RecordListData>();
	private RecordListData				local_record;
	private String							year;
	private String day;
	private String month;
	/**
	 * Scratch buffer for bindRecord's detail text; bindRecord appends to it and then resets it, so
	 * it is empty between calls.
	 */
	private String details = "";
	
	/**
	 * Shown as row 0's price with 元 appended as given, and passed unchanged to ShareCardActivity.
	 */
	final String cardBalance;
	final String cardId;
	public MyRecordAdapter(Context ctx, String cardBalance, String cardId) {
		context = ctx;
		local_record = new RecordListData();
		this.cardBalance = cardBalance;
		this.cardId = cardId;
		initDate();
	}
	
	
	/**
	 * Formats the current time and cuts it at fixed offsets: characters 0-4 give the year, 5-7 the
	 * month and 8-10 the day. The month goes through Integer.parseInt to drop a leading zero, so
	 * "03" becomes "3". The day keeps its zero, so row 0 reads like 3月07日.
	 */
	private void initDate() {
		RecordListData record = new RecordListData();
		record.isLocal = true;
		Date date = new Date();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String now = sf.format(date);
		year = now.substring(0, 4);
		month = now.substring(5, 7);
		month = Integer.parseInt(month) + "";
		day = now.substring(8, 10);

		record.itemlist = new ArrayList<ItemData>();
		ItemData item = new ItemData();
		record.itemlist.add(item);
		record.itemlist.get(0).employee = "";
		record.itemlist.get(0).item = "";
		record.itemlist.get(0).count = "";
	}


	/**
	 * A null list is ignored and the current rows stay. Otherwise the list is replaced, not
	 * appended to: local_record first, then the given records in order. Server record i therefore
	 * sits at position i + 1.
	 */
	public void setRecords(ArrayList<RecordListData> list) {
		if (list == null)
			return;
		records = new ArrayList<RecordListData>();
		records.add(local_record);
		records.addAll(list);
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return records.size();
	}


	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}


	public RecordListData getRecord(int position) {
		return records.get(position);
	}


	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift whenever setRecords changes the list.
		return position;
	}

	boolean	canBindFirstRow	= true;
	boolean	canBindLastRow	= true;


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are inflated and looked up only for new rows; recycled rows reuse the holder
		// stored as the tag. Each branch below therefore sets every view property it cares about,
		// or a recycled row would keep another row's state.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_record_item, parent, false);
			RecordItemHolder holder = new RecordItemHolder();
			holder.normalIcon = (ImageView) convertView.findViewById(R.id.mr_ic_normal);
			holder.dateText = (TextView) convertView.findViewById(R.id.mount);
			holder.yearText = (TextView) convertView.findViewById(R.id.year);
			holder.activeIcon = (ImageView) convertView.findViewById(R.id.mr_ic_active);
			holder.timelineImage = (ImageView) convertView.findViewById(R.id.mount_year);
			holder.titleText = (TextView) convertView.findViewById(R.id.name);
			holder.detailText = (TextView) convertView.findViewById(R.id.card_detial);
			holder.priceText = (TextView) convertView.findViewById(R.id.price_pay);
			holder.cardLayout = (RelativeLayout) convertView.findViewById(R.id.card_layout);
			holder.shareButton = (Button) convertView.findViewById(R.id.share_now);
			convertView.setTag(holder);
		}
		RecordItemHolder holder = (RecordItemHolder) convertView.getTag();
		RecordListData info = records.get(position);
		// 10dp in pixels, used as left padding on every row and as top padding on all rows except
		// the first.
		int padding = DeviceUtils.dipToPx(context, 10.0F);
		// Row 0 shows year, month and day, today's date; bindRecord keeps each record's date to
		// itself.
		if (position == 0 && canBindFirstRow) {
			canBindFirstRow = false;
			holder.priceText.setText(cardBalance + "元");
			holder.yearText.setText(year);
			holder.dateText.setText(month +"月" + day+"日");
			holder.normalIcon.setVisibility(View.INVISIBLE);
			holder.activeIcon.setImageResource(R.drawable.mr_ic_active);
			holder.titleText.setText(R.string.record_now);
			holder.cardLayout.setPadding(padding, 0, 0, 0);
			holder.detailText.setVisibility(View.GONE);
			holder.timelineImage.setVisibility(View.VISIBLE);

			holder.shareButton.setVisibility(View.VISIBLE);
			canBindFirstRow = true;
		}
		// 最后一个记录
		else if (position == records.size() - 1 && canBindLastRow){
			canBindLastRow = false;
			holder.cardLayout.setPadding(padding, padding, 0, 0);
			holder.titleText.setText(R.string.record_old);
			holder.timelineImage.setVisibility(View.INVISIBLE);
			holder.normalIcon.setVisibility(View.VISIBLE);
			holder.activeIcon.setImageResource(R.drawable.mr_ic_normal);
			holder.detailText.setVisibility(View.VISIBLE);

			holder.shareButton.setVisibility(View.GONE);
			bindRecord(holder, info);
			canBindLastRow = true;
		}else {
			holder.cardLayout.setPadding(padding, padding, 0, 0);
			holder.timelineImage.setVisibility(View.VISIBLE);
			holder.normalIcon.setVisibility(View.VISIBLE);
			holder.activeIcon.setImageResource(R.drawable.mr_ic_normal);
			holder.titleText.setText(R.string.record_old);
			holder.detailText.setVisibility(View.VISIBLE);
			holder.shareButton.setVisibility(View.GONE);
			bindRecord(holder, info);
		}
		// Runs after the branch above and overrides it: with only the today row, the timeline and
		// details are removed and the top padding is dropped.
		if (records.size() == 1) {
			holder.cardLayout.setPadding(padding, 0, 0, 0);
			holder.timelineImage.setVisibility(View.GONE);
			holder.detailText.setVisibility(View.GONE);
		}
		// A new listener replaces the old one on each bind; only row 0's branch makes the button
		// visible, so only that row can be clicked.
		holder.shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareCardActivity.start(context, cardId, cardBalance);
			}
		});
		return convertView;
	}


	/**
	 * Fills one server row. The date is cut from operateTime at the same offsets as initDate, so
	 * it must begin in yyyy-MM-dd layout; if operateTime is null the date views are left as they
	 * are. Each item adds one line: item "X", count "2" and employee "A" give "X2次，由A完成\n", while
	 * a null or empty employee gives "X2次\n".
	 */
	private void bindRecord(RecordItemHolder holder, RecordListData info) {
		if (info != null && info.operateTime != null) {
			String year = info.operateTime.substring(0, 4);
			holder.yearText.setText(year);
			String month = info.operateTime.substring(5, 7);
			String day = info.operateTime.substring(8, 10);
			month = Integer.parseInt(month) + "";
			holder.dateText.setText(month +"月" + day+"日");
		}
		String employee ;
		for (ItemData item : info.itemlist) {
			employee = "\n";
			if (item.employee != null && !item.employee.isEmpty())
				employee = "，由" + item.employee + "完成\n";
			details += item.item + item.count + "次" + employee;
		}
		holder.detailText.setText(details);
		// details is a field, so it is cleared here to keep rows from accumulating text.
		details = "";
		// totalpay gets the same 元 suffix as the balance in row 0, with no formatting.
		holder.priceText.setText(info.totalpay + "元");
	}

}
