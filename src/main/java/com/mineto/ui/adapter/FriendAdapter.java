/*
 * Turns a list of Info records into grid cells. getCount sizes the grid from the list, and getView
 * fills a new or recycled friend_item cell with the nickname and a circle-cropped avatar loaded by
 * Picasso. A FriendHolder kept in each cell's tag caches its two child views, so a rebind skips
 * the lookups.
 */
package com.mineto.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mineto.R;
import com.mineto.model.user.Info;
import com.mineto.net.picasso.CircleTransformation;

import java.util.List;

/**
 * Grid of the user's friends: each cell a round avatar over the nickname.
 */
public class FriendAdapter extends BaseAdapter {
    private Activity mActivity;
    /**
     * Kept as given; a null list counts as empty in getCount.
     */
    private List<Info> mFriendList;

    public FriendAdapter(Activity activity, List<Info> friendList) {
        mActivity = activity;
        mFriendList = friendList;
    }

    @Override
    public int getCount() {
        return mFriendList == null ? 0 : mFriendList.size();
    }

    @Override
    public Info getItem(int position) {
        return mFriendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendHolder holder;
        // No view to recycle, so one is inflated with parent for its layout params but not
        // attached, because the AdapterView adds it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.friend_item, parent, false);
            holder = new FriendHolder();
            holder.avatarIv = convertView.findViewById(R.id.avatarIv);
            holder.nicknameTv = convertView.findViewById(R.id.nicknameTv);
            convertView.setTag(holder);
        } else {
            holder = (FriendHolder) convertView.getTag();
        }

        Info friend = mFriendList.get(position);
        holder.nicknameTv.setText(friend.nickname);
        // Picasso cancels an earlier load into the same ImageView, so a recycled cell does not end
        // up with the previous friend's avatar.
        Picasso.with(mActivity).load(friend.headThumb).transform(new CircleTransformation(0)).error(R.mipmap.def_avatar).placeholder(R.mipmap.def_avatar).into(holder.avatarIv);
        return convertView;
    }

    public class FriendHolder {
        ImageView avatarIv;
        TextView nicknameTv;
    }
}
