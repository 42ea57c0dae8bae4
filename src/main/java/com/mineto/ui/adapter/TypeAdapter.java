/*
 * Feeds a list of Type records to an AdapterView. Each cell comes from type_item and shows the
 * record's opt_name, and a TypeHolder in the view's tag lets a recycled cell reuse its TextView.
 */
package com.mineto.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mineto.R;
import com.mineto.model.product.Type;

import java.util.List;

/**
 * Category cells of the home header: a fixed picture over the category name. Reads the list it is
 * given, so it shows that list as it is when drawn.
 */
public class TypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<Type> mTypeList;

    public TypeAdapter(Context context, List<Type> typeList) {
        mContext = context;
        mTypeList = typeList;
    }

    @Override
    public int getCount() {
        return mTypeList == null ? 0 : mTypeList.size();
    }

    @Override
    public Type getItem(int position) {
        return mTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeHolder holder;
        // Only a fresh cell is inflated and given a holder; a recycled one already carries its
        // holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.type_item, parent, false);
            holder = new TypeHolder();
            holder.nameTv = convertView.findViewById(R.id.nameTv);
            convertView.setTag(holder);
        } else {
            holder = (TypeHolder) convertView.getTag();
        }

        // Set on every call, for new and recycled cells alike, so a reused cell never keeps the
        // name of its previous position.
        holder.nameTv.setText(mTypeList.get(position).opt_name);
        return convertView;
    }

    public class TypeHolder {
        TextView nameTv;
    }
}
