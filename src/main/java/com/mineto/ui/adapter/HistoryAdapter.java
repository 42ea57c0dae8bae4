/*
 * Supplies the rows of a list of order history entries, where each row shows a History's name,
 * status label, order amount, yongjin value and thumbnail. Callers add arrays with setHistoryList
 * or empty the list with clear, and each change redraws the list through notifyDataSetChanged.
 * getView inflates a row only once and caches its child views in a HistoryHolder kept as the row's
 * tag, then fills those views from the History at that position, with Picasso loading the image.
 */
package com.mineto.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mineto.R;
import com.mineto.model.product.History;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {
    private List<History> mHistoryList = new ArrayList<History>();

    /**
     * This appends rather than replaces, so two calls with three-item arrays leave six rows; call
     * clear first to reload. A null array adds nothing but still triggers a refresh.
     */
    public void setHistoryList(History[] historys) {
        if (historys != null) {
            mHistoryList.addAll(Arrays.asList(historys));
        }
        notifyDataSetChanged();
    }

    public void clear() {
        if (mHistoryList != null) {
            mHistoryList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mHistoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryHolder holder = null;
        // A recycled row already carries its HistoryHolder as its tag, so findViewById runs only
        // when a new row is inflated.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.history_item, parent, false);
            holder = new HistoryHolder();
            holder.itemIv = convertView.findViewById(R.id.itemIv);
            holder.nameTv = convertView.findViewById(R.id.nameTv);
            holder.statusTv = convertView.findViewById(R.id.statusTv);
            holder.orderMoneyTv = convertView.findViewById(R.id.orderMoneyTv);
            holder.orderYouMoney = convertView.findViewById(R.id.orderYouMoney);
            convertView.setTag(holder);
        } else {
            holder = (HistoryHolder) convertView.getTag();
        }

        History history = mHistoryList.get(position);
        holder.nameTv.setText(history.goods_name);
        // Status code 1 shows the first label and code 2 shows the second.
        if (history.sys_order_status == 1) {
            holder.statusTv.setText("有效");
        } else if (history.sys_order_status == 2) {
            holder.statusTv.setText("无效");
        }

        // The amount is turned into a string by concatenation before it goes into the order_money
        // format text, so that text must take a string argument.
        holder.orderMoneyTv.setText(String.format(convertView.getResources()
                        .getString(R.string.order_money), history.orderAmount + "")
        );

        holder.orderYouMoney.setText(String.format(convertView
                .getResources().getString(R.string.order_you_money), history.yongjin + "")
        );

        Picasso.with(parent.getContext())
                .load(history.goods_thumbnail_url)
                .into(holder.itemIv);

        return convertView;
    }

    /**
     * Holds the cached child views of one row; getView fills them once and reuses them on every
     * later binding of that row.
     */
    public class HistoryHolder {
        ImageView itemIv;
        TextView nameTv;
        TextView orderMoneyTv;
        TextView orderYouMoney;
        TextView statusTv;
    }
}
