/*
 * Shows a paged grid of recommended items for one sub-category, whose id and name come from the
 * launching intent, and opens the detail screen for a tapped item. Pull-to-refresh and load-more
 * both go through classifypro, which requests page number page with 8 items per call and hands any
 * returned items to the adapter. A refresh first resets page to 0 and clears the adapter. page
 * moves forward only when the adapter reports that it accepted the list, so an empty or failed
 * response asks for the same page again next time. The first load starts by posting
 * setRefreshing(true), and onPause stops any spinner still running.
 */
package com.mineto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.mineto.R;
import com.mineto.base.BaseActivity;
import com.mineto.constant.Extra;
import com.mineto.data.SpUtil;
import com.mineto.model.product.Recommend;
import com.mineto.model.product.RecommendResponse;
import com.mineto.net.retrofit.ApiRequest;
import com.mineto.ui.adapter.SubAdapter;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private static final String TAG = "SubActivity";

    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.arrowLeftIv)
    ImageView arrowLeftIv;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    GridView gridView;

    private SubAdapter mAdapter;
    /**
     * Defaults to 0 when the intent has no SUB_ID extra, and is sent as the category filter on
     * every request.
     */
    private int subId;
    private String subName;
    /**
     * Zero-based index of the next page to request; onRefresh resets it and classifypro advances
     * it.
     */
    private int page = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub);
        ButterKnife.bind(this);
        arrowLeftIv.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        // Without an intent the title falls back to a string resource and subId stays 0.
        if (intent != null) {
            subName = intent.getStringExtra(Extra.SUB_TYPE);
            subId = intent.getIntExtra(Extra.SUB_ID, 0);
            titleTv.setText(subName);
        } else {
            titleTv.setText(R.string.type);
        }

        mAdapter = new SubAdapter();

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        gridView.setAdapter(mAdapter);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Reached the bottom while idle: start loading the next page
                if (scrollState == SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(view, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }

            @Override
            public void onScroll(AbsListView views, int i, int i1, int i2) {
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // DETAIL_ID is passed as the String form of the item id, so id 42 is sent as "42".
                Recommend recommend = mAdapter.getItem(position);
                Intent intent = new Intent(view.getContext(), DetailActivity.class);
                intent.putExtra(Extra.DETAIL_ID, "" + recommend.id);
                startActivity(intent);
            }
        });

        // Posted so that refreshing starts after the layout is attached; the resulting refresh
        // loads the first page.
        swipeToLoadLayout.post(new Runnable() {
            @Override public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    @OnClick(R.id.arrowLeftIv)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.arrowLeftIv:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Clears spinners left running so they are not stuck when the screen returns; a request
        // still in flight also clears its own spinner when it completes.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }


    @Override
    public void onRefresh() {
        // Without this reset a refresh after three accepted pages would request page 3 instead of
        // page 0.
        page = 0;
        mAdapter.clear();
        classifypro("onRefresh");
    }

    @Override
    public void onLoadMore() {
        // Uses the current page, which already points one past the last accepted page.
        classifypro("onLoadMore");
    }

    /**
     * Requests the current page for subId with the stored token. loadType selects which spinner to
     * stop; any value other than "onLoadMore" stops the refresh spinner.
     */
    private void classifypro(String loadType) {
        // Page size is fixed at 8, and each request sends the value SpUtil stores under "token".
        ApiRequest
            .getApi()
            .classifypro(page, 8, subId, SpUtil.find("token"))
            .enqueue(new Callback<RecommendResponse>() {
                @Override
                public void onResponse(Call<RecommendResponse> call,
                                       Response<RecommendResponse> response) {
                    // Only a body whose result.code is 200 and whose data array is non-empty
                    // reaches the adapter; any other response just stops the spinner.
                    if (response != null && response.body() != null && response.body().result.code == 200) {
                        if (response.body().data != null && response.body().data.length > 0) {
                            if (mAdapter.setRecommendList(response.body().data)) {
                                // If the adapter does not accept the list, page stays the same so
                                // that page is requested again.
                                page++;
                            }
                        }
                    }

                    // loadType records which gesture started the request, so the matching
                    // indicator is cleared.
                    if (loadType.equals("onLoadMore")) {
                        swipeToLoadLayout.setLoadingMore(false);
                    } else {
                        swipeToLoadLayout.setRefreshing(false);
                    }
                }

                // On failure page is left unchanged and only the indicator is stopped.
                @Override public void onFailure(Call<RecommendResponse> call, Throwable t) {
                    if (loadType.equals("onLoadMore")) {
                        swipeToLoadLayout.setLoadingMore(false);
                    } else {
                        swipeToLoadLayout.setRefreshing(false);
                    }
                }
            });
    }
}
