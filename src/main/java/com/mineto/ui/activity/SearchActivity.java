/*
 * Searches products by keyword. On start it loads hot keywords into a flow layout as tappable
 * chips; a chip tap or the search button sets searchKey and starts a refresh. Refresh resets to
 * page 0 and clears the grid; load-more, fired by pulling or by reaching the bottom of the grid,
 * fetches the next page of 8. Tapping a result opens DetailActivity with that item's id.
 */
package com.mineto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.mineto.model.product.HotResponse;
import com.mineto.model.product.Recommend;
import com.mineto.model.product.RecommendResponse;
import com.mineto.net.retrofit.ApiRequest;
import com.mineto.ui.adapter.SubAdapter;
import com.mineto.ui.view.FlowLayout;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜索页面
 */

public class SearchActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.searchEt)
    EditText searchEt;
    @BindView(R.id.flowLy)
    FlowLayout flowLy;
    @BindView(R.id.flowLl)
    LinearLayout flowLl;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    GridView gridView;
    /**
     * page is the index of the next page to fetch. searchKey is the term every request sends,
     * load-more included, so text typed into the box has no effect until search runs again.
     */
    private SubAdapter mAdapter;
    private int page = 0;
    private String searchKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        ButterKnife.bind(this);
        // Both areas stay hidden until hot keywords arrive or a search starts.
        flowLl.setVisibility(View.GONE);
        swipeToLoadLayout.setVisibility(View.GONE);
        mAdapter = new SubAdapter();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        gridView.setAdapter(mAdapter);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Direction 1 means downward, so load-more starts once scrolling stops at the
                    // bottom, without a pull gesture.
                    if (!ViewCompat.canScrollVertically(absListView, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                Recommend recommend = mAdapter.getItem(i);
                Intent intent = new Intent(view.getContext(), DetailActivity.class);
                // The id is joined to an empty string so it goes in as a String extra.
                intent.putExtra(Extra.DETAIL_ID, "" + recommend.id);
                startActivity(intent);
            }
        });
        ApiRequest.getApi().hot().enqueue(new Callback<HotResponse>() {
            @Override
            public void onResponse(Call<HotResponse> call, Response<HotResponse> response) {
                // On an error or a non-200 reply, the keyword area stays hidden.
                if(response != null && response.body() != null && response.body().result.code == 200 && response.body().data != null) {
                    initFlowData(response.body().data);
                } else {
                    flowLl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<HotResponse> call, Throwable t) {
                flowLl.setVisibility(View.GONE);
            }
        });
    }

    private void initFlowData(final String[] mVals) {
        flowLl.setVisibility(View.VISIBLE);
        for(int i=0; i<mVals.length; i++) {
            // Inflating with flowLy as parent but not attached gives the chip its layout params;
            // addView attaches it below.
            TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.flow_item, flowLy, false);
            item.setText(mVals[i]);
            // The index is copied into a final variable so the click listener can capture it.
            final int finalI = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chip sets searchKey directly and fills the box to match; the refresh
                    // from startSearch clears old results.
                    searchKey = mVals[finalI];
                    searchEt.setText(searchKey);
                    startSearch();
                }
            });
            flowLy.addView(item);
        }
    }

    @OnClick({R.id.leftIv, R.id.btnIv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftIv:
                finish();
                break;
            case R.id.btnIv:
                searchKey = searchEt.getEditableText().toString();
                if(TextUtils.isEmpty(searchKey)) {
                    Toast.makeText(this, getString(R.string.search_key_no_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The grid is emptied right away, so old results disappear before the refresh
                // runs.
                mAdapter.clear();
                startSearch();
                break;
        }
    }
    private void startSearch() {
        flowLl.setVisibility(View.GONE);
        swipeToLoadLayout.setVisibility(View.VISIBLE);
        // setRefreshing is posted so it runs after the layout just made visible has been laid out.
        swipeToLoadLayout.post(new Runnable() {
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // On pause, any running refresh or load-more indicator is stopped, so none stays spinning.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    public void onRefresh() {
        // Refresh always restarts at page 0; for example, after three pages loaded, page is 3 and
        // goes back to 0.
        page = 0;
        mAdapter.clear();
        search("onRefresh");
    }

     @Override
    public void onLoadMore() {
         search("onLoadMore");
    }
    /**
     * loadType only decides which indicator to stop when the request ends.
     */
    private void search(final String loadType) {
        // The request asks for page number page with 8 items, using the current searchKey.
        ApiRequest.getApi().search(page, 8, SpUtil.find("token"), searchKey).enqueue(new Callback<RecommendResponse>() {
            @Override
            public void onResponse(Call<RecommendResponse> call, Response<RecommendResponse> response) {
                if(response != null && response.body() != null && response.body().result.code == 200) {
                    if(response.body().data != null) {
                        if(response.body().data != null && response.body().data.length > 0) {
                            // page goes up only when setRecommendList returns true, so an empty or
                            // rejected result leaves it unchanged and the next load-more asks for
                            // the same page again.
                            if(mAdapter.setRecommendList(response.body().data)) {
                                page++;
                            }
                        }
                    }
                }
                // The matching indicator is stopped whatever the result, so the layout can fire
                // its next refresh or load-more.
                if(loadType.equals("onLoadMore")) {
                    swipeToLoadLayout.setLoadingMore(false);
                } else {
                    swipeToLoadLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<RecommendResponse> call, Throwable t) {
                if(loadType.equals("onLoadMore")) {
                    swipeToLoadLayout.setLoadingMore(false);
                } else {
                    swipeToLoadLayout.setRefreshing(false);
                }
            }
        });
    }
}
