package com.mineto.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.mineto.R;
import com.mineto.data.SpUtil;
import com.mineto.model.product.HistoryResponse;
import com.mineto.net.retrofit.ApiRequest;
import com.mineto.ui.adapter.HistoryAdapter;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One tab of the order history: the orders of the type in the "orderType" argument (0 all, 1 valid,
 * 2 invalid), loaded in pages of 8 as the list reaches its bottom.
 */
public class HistroyListFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {

    Unbinder unbinder;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    ListView historyLv;

    private HistoryAdapter mAdapter;
    private int orderType;
    /**
     * Zero-based index of the next page. It moves only when a page brings orders, so a failed or
     * empty load asks for the same page again.
     */
    private int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.historylist, container, false);
        unbinder = ButterKnife.bind(this, view);
        orderType = getArguments().getInt("orderType", 0);

        mAdapter = new HistoryAdapter();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        historyLv.setAdapter(mAdapter);
        historyLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Reached the bottom while idle: load the next page. Not while the first page is
                // loading, since HistoryAdapter appends and would list a page twice.
                if (scrollState == SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(view, 1)
                        && !swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Runs once the view is attached; this refresh loads the first page.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HistroyListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HistroyListFragment");
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onRefresh() {
        page = 0;
        mAdapter.clear();
        history("onRefresh");
    }

    @Override
    public void onLoadMore() {
        history("onLoadMore");
    }

    /**
     * Requests the current page and adds its orders to the list.
     */
    private void history(final String loadType) {
        ApiRequest.getApi().history(SpUtil.find("token"), page, 8, orderType).enqueue(new Callback<HistoryResponse>() {
            @Override
            public void onResponse(Call<HistoryResponse> call, Response<HistoryResponse> response) {
                // The pager drops the views of tabs far from the shown one; a late answer for a
                // dropped view is let go.
                if (getView() == null) {
                    return;
                }
                if (response != null && response.body() != null && response.body().result != null) {
                    if (response.body().result.code == 200) {
                        if (response.body().data != null && response.body().data.length > 0) {
                            mAdapter.setHistoryList(response.body().data);
                            page++;
                        }
                    } else {
                        Toast.makeText(getContext(), response.body().result.detail, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                }

                if (loadType.equals("onLoadMore")) {
                    swipeToLoadLayout.setLoadingMore(false);
                } else {
                    swipeToLoadLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<HistoryResponse> call, Throwable t) {
                if (getView() == null) {
                    return;
                }
                Toast.makeText(getContext(), getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                if (loadType.equals("onLoadMore")) {
                    swipeToLoadLayout.setLoadingMore(false);
                } else {
                    swipeToLoadLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
