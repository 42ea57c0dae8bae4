/*
 * Callback for a long press on a child item, given its group and child positions.
 */
package com.mineto.ui.adapter.listener;

import android.view.View;

/**
 * 子控件的长按事件
 *
 */
public interface OnItemLongClickListener<C> {
    boolean onClickItemLongClick(int groupPosition, int childPosition, C item, View view);
}
