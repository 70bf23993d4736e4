/*
 * Feeds message rows to a list and keeps the displayed order in step with the message cache in
 * LoginDataHelper. setNews replaces the rows, addNews puts a new batch in front, and removeNews
 * deletes a row and writes the remaining list back to the cache in reversed order. getView shows
 * source, title and time, with an icon and a firm name chosen by the source text.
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
import com.selnerex.beauty.pages.login.model.RespInformationModel;
import com.selnerex.beauty.pages.personal.model.UserNews;
import com.selnerex.beauty.util.LoginDataHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 消息面板Adapter类
 *
 */
public class NewsAdapter extends BaseAdapter {
    Context context;
    private ArrayList<UserNews> items = new ArrayList<>();

    public NewsAdapter(Context context) {
        this.context = context;
    }

    public void setNews(ArrayList<UserNews> list) {
        // Null or empty lists are ignored, so this method cannot clear the rows.
        if (list != null && !list.isEmpty()) {
            this.items = new ArrayList<>();
            this.items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addNews(ArrayList<UserNews> list) {
        if (list != null && !list.isEmpty()) {
            // The three reversals put the new batch in front, in its own order. For example, rows
            // [A, B] with batch [C, D] give [C, D, A, B]. The caller's list is left reversed.
            Collections.reverse(list);
            Collections.reverse(items);
            this.items.addAll(list);
            Collections.reverse(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the row at position of the displayed order. The list is stored in reversed order
     * (as the cache keeps it, with its page) and then flipped back for display.
     */
    public void removeNews(int position) {
        RespInformationModel respInformationModel = LoginDataHelper.getInstance().getRespInformationModel();

        // Example: with [C, B, A] displayed, removing position 0 leaves [B, A], the cache is saved
        // as [A, B], and the rows are flipped back to [B, A].
        items.remove(position);
        Collections.reverse(items);
        respInformationModel.data = items;

        LoginDataHelper.getInstance().clearRespInformation();
        LoginDataHelper.getInstance().saveRespInformationModel(respInformationModel);
        notifyDataSetChanged();
        Collections.reverse(items);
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
        UserNews userNews;
        NewsViewHolder holder;

        userNews = (UserNews) this.getItem(position);
        this.getItem(position);

        if (convertView == null) {
            // Children are looked up once per inflated view and kept in its tag for recycled
            // binds.
            holder = new NewsViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_news, null);
            holder.fromText = (TextView) convertView.findViewById(R.id.textView_from);
            holder.titleText = (TextView) convertView.findViewById(R.id.textView_title);
            holder.uptimeText = (TextView) convertView.findViewById(R.id.textView_uptime);
            holder.iconView = (ImageView) convertView.findViewById(R.id.imgView_icon);
            holder.firmText = (TextView) convertView.findViewById(R.id.user_new_view_firmName);
            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }
        holder.fromText.setText(String.valueOf(userNews.getFrom()));
        holder.titleText.setText(String.valueOf(userNews.getTitle()));
        holder.uptimeText.setText(String.valueOf(userNews.getUptime()));
        // Cleared on every bind so that a recycled row from a "会员消息" message does not keep its
        // firm name.
        holder.firmText.setText("");
        // "系统消息" gets the system icon, "会员消息" also shows the firm name inside 【】, and every other
        // source gets the plain icon.
        switch (userNews.getFrom()) {
            case "系统消息":
                holder.iconView.setImageResource(R.drawable.ic_miandange_xitongxinxi);
                break;
            case "会员消息":
                holder.firmText.setText(String.valueOf("【" + userNews.getFirm() + "】"));
                holder.iconView.setImageResource(R.drawable.ic_miandange);
                break;
            default:
                holder.iconView.setImageResource(R.drawable.ic_miandange);
                break;
        }
        return convertView;
    }

}
