/*
 * Callback for a click on a child item, given its group and child positions.
 */
package com.mineto.ui.adapter.listener;

import android.view.View;

/**
 * 子控件的点击事件
 *
 */
public interface OnItemClickListener<C> {
    void onChildItemClick(int groupPosition, int childPosition, C item, View view);
}
