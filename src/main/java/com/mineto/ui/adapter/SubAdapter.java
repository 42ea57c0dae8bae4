/*
 * Backs a grid of recommended products. setRecommendList appends each incoming Recommend array to
 * one growing list, and clear empties it. getView binds each entry into a recycled grid_item row
 * through a SubHolder kept in the row's tag. Whether the earning line appears depends on whether
 * SpUtil holds a token when the row is bound, so rows follow the login state at bind time.
 */
package com.mineto.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mineto.R;
import com.mineto.data.SpUtil;
import com.mineto.model.product.Recommend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubAdapter extends BaseAdapter {
    private List<Recommend> mRecommendList = new ArrayList<>();

    /**
     * Returns true only when the array holds at least one item not already in the list, judged by
     * Recommend equality. In that case the whole array is appended, so a list of A, B given B, C
     * becomes A, B, B, C.
     */
    public boolean setRecommendList(Recommend[] recommends){
        boolean isNew=false;
        if(recommends != null){
            List<Recommend> list = Arrays.asList(recommends);
            if (!mRecommendList.containsAll(list)) {
                isNew=true;
                mRecommendList.addAll(list);
            }
        }
        // The view is notified even when nothing was added or recommends is null.
        notifyDataSetChanged();
        return isNew;
    }

    public void clear(){
        if (mRecommendList != null){
            mRecommendList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mRecommendList.size();
    }

    @Override
    public Recommend getItem(int position) {
        return mRecommendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the six child views of one grid_item row, so findViewById runs once per inflated row
     * rather than on every bind.
     */
    public class SubHolder {
        ImageView imageIv;
        TextView nameTv;
        TextView soldTv;
        TextView beforeTv;
        TextView couponTv;
        TextView getMoneyTv;
        public SubHolder(View view) {
            imageIv = view.findViewById(R.id.imageIv);
            nameTv = view.findViewById(R.id.nameTv);
            soldTv = view.findViewById(R.id.soldTv);
            beforeTv = view.findViewById(R.id.beforeTv);
            couponTv = view.findViewById(R.id.couponTv);
            getMoneyTv = view.findViewById(R.id.getMoneyTv);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        SubHolder holder;
        // A null convertView means no recycled row is available; otherwise the holder stored in
        // its tag by an earlier call is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item,parent,false);
            holder=new SubHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder=(SubHolder)convertView.getTag();
        }

        holder.nameTv.setText(mRecommendList.get(position).goods_name);
        holder.soldTv.setText(String.format(convertView.getResources().getString(R.string.sold_num),mRecommendList.get(position).sold_quantity));
        holder.beforeTv.setText(String.format(convertView.getResources().getString(R.string.money_num),mRecommendList.get(position).min_normal_price+""));
        holder.couponTv.setText(String.format(convertView.getResources().getString(R.string.coupon),mRecommendList.get(position).coupon_discount+""));
        // Without a stored token the earning text is hidden. The else branch must make it visible
        // again because a recycled row may have been hidden earlier.
        if (TextUtils.isEmpty(SpUtil.find("token"))){
            holder.getMoneyTv.setVisibility(View.GONE);
        }else {
            holder.getMoneyTv.setVisibility(View.VISIBLE);
            holder.getMoneyTv.setText(String.format(convertView.getResources().getString(R.string.get_money_num),mRecommendList.get(position).preearns+""));
        }
        Picasso.with(convertView.getContext()).load(mRecommendList.get(position).goods_thumbnail_url).into(holder.imageIv);

        return convertView;
    }

}
