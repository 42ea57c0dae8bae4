package com.mineto.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mineto.R;
import com.mineto.data.SpUtil;
import com.mineto.model.product.BananaResponse;
import com.mineto.model.product.RecommendResponse;
import com.mineto.model.product.TypeResponse;
import com.mineto.net.retrofit.ApiRequest;
import com.mineto.ui.activity.SearchActivity;
import com.mineto.ui.adapter.HomeAdapter;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home tab: a search entry over one list holding the banners, the categories and the recommended
 * products, loaded in pages of 8 as the list reaches its bottom.
 */
public class HomeFragment extends Fragment {

    Unbinder unbinder;

    @BindView(R.id.homeRv)
    RecyclerView homeRv;

    private HomeAdapter mAdapter;
    /**
     * Zero-based index of the next recommend page. It moves only when a page brings new items, so
     * a failed or repeated load asks for the same page again.
     */
    private int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The layout manager is set before the adapter, so HomeAdapter.onAttachedToRecyclerView
        // finds the grid and lets the header span both columns.
        homeRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mAdapter = new HomeAdapter();
        homeRv.setAdapter(mAdapter);
        homeRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Reached the bottom while idle: load the next page
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    recommend();
                }
            }
        });

        banner();
        classify();
        recommend();
        return view;
    }

    @OnClick(R.id.searchTv)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.searchTv:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    private void banner() {
        ApiRequest.getApi().banner().enqueue(new Callback<BananaResponse>() {
            @Override
            public void onResponse(Call<BananaResponse> call, Response<BananaResponse> response) {
                if (response != null && response.body() != null && response.body().result != null) {
                    if (response.body().result.code == 200) {
                        mAdapter.setBananaList(response.body().data);
                        // The banner pager is made when the list binds its header, which may not
                        // have happened when onResume came; posted, this runs after that layout.
                        if (isResumed() && !isHidden()) {
                            homeRv.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isResumed() && !isHidden()) {
                                        mAdapter.start();
                                    }
                                }
                            });
                        }
                    } else {
                        Toast.makeText(getContext(), response.body().result.detail, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BananaResponse> call, Throwable t) {
                Toast.makeText(getContext(), getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void classify() {
        ApiRequest.getApi().classify().enqueue(new Callback<TypeResponse>() {
            @Override
            public void onResponse(Call<TypeResponse> call, Response<TypeResponse> response) {
                if (response != null && response.body() != null && response.body().result != null) {
                    if (response.body().result.code == 200) {
                        mAdapter.setTypeList(response.body().data);
                    } else {
                        Toast.makeText(getContext(), response.body().result.detail, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TypeResponse> call, Throwable t) {
                Toast.makeText(getContext(), getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks for the current page. A page that arrives twice adds nothing the second time, since
     * HomeAdapter keeps out a batch it already holds.
     */
    private void recommend() {
        ApiRequest.getApi().recommend(page, 8, SpUtil.find("token")).enqueue(new Callback<RecommendResponse>() {
            @Override
            public void onResponse(Call<RecommendResponse> call, Response<RecommendResponse> response) {
                if (response != null && response.body() != null && response.body().result != null) {
                    if (response.body().result.code == 200) {
                        if (response.body().data != null && response.body().data.length > 0) {
                            if (mAdapter.setRecommendList(response.body().data)) {
                                page++;
                            }
                        }
                    } else {
                        Toast.makeText(getContext(), response.body().result.detail, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RecommendResponse> call, Throwable t) {
                Toast.makeText(getContext(), getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomeFragment");
        // Hidden tabs are resumed with the activity too; only the shown one turns its banner.
        if (!isHidden()) {
            mAdapter.start();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The tab bar shows and hides its fragments rather than pausing them.
        if (hidden) {
            mAdapter.stop();
        } else if (isResumed()) {
            mAdapter.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeFragment");
        mAdapter.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
