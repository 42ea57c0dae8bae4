/*
 * Supplies the order-history pager with three titled tabs. Each tab is a HistroyListFragment, told
 * through its arguments which orderType to list.
 */
package com.mineto.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mineto.R;
import com.mineto.base.BaseNavPagerFragment;

/**
 * 历史订单
 */
public class HistoryFragment extends BaseNavPagerFragment {

    public static Fragment newInstance() {
        return new HistoryFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.history_nav, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected String[] getTitles() {
        return new String[]{"全部订单", "有效订单", "无效订单"};
    }

    /**
     * Maps each tab position to an orderType: 0 for all orders, 1 for valid orders and 2 for
     * invalid orders, matching the order of the titles. Any other position falls back to 0, and
     * every call builds a new fragment.
     */
    @Override
    protected Fragment getFragment(int position) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        if (position == 0) {
            fragment = new HistroyListFragment();
            bundle.putInt("orderType", 0);
        } else if (position == 1) {
            fragment = new HistroyListFragment();
            bundle.putInt("orderType", 1);
        } else if (position == 2) {
            fragment = new HistroyListFragment();
            bundle.putInt("orderType", 2);
        } else {
            fragment = new HistroyListFragment();
            bundle.putInt("orderType", 0);
        }

        fragment.setArguments(bundle);
        return fragment;
    }


}
