/*
 * Loads one product's detail by the DETAIL_ID extra and fills the name, price, sales, coupon,
 * reward and description views plus a looping image pager. A loading dialog covers the request and
 * is dismissed on both success and failure. The loaded Detail is kept in detail; the coupon and
 * share actions read it and do nothing while it is null. Sharing needs a stored token: without one
 * the user is sent to InvideActivity, and a DetailEvent received later over EventBus runs the same
 * share path. EventBus registration happens in onCreate and is undone in onDestroy.
 */
package com.mineto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mineto.R;
import com.mineto.base.BaseActivity;
import com.mineto.constant.Extra;
import com.mineto.constant.StatisticsType;
import com.mineto.data.SpUtil;
import com.mineto.model.even.DetailEvent;
import com.mineto.model.product.Banana;
import com.mineto.model.product.Detail;
import com.mineto.model.product.DetailResponse;
import com.mineto.net.retrofit.ApiRequest;
import com.mineto.ui.adapter.LoopViewPagerAdapter;
import com.mineto.ui.view.LoadDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailActivity extends BaseActivity {

    @BindView(R.id.arrowLeftIv)
    ImageView arrowLeftIv;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.indicators)
    LinearLayout indicators;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.beforeTv)
    TextView beforeTv;
    @BindView(R.id.soldTv)
    TextView soldTv;
    @BindView(R.id.couponTv)
    TextView couponTv;
    @BindView(R.id.lessTv)
    TextView lessTv;
    @BindView(R.id.shareTv)
    TextView shareTv;
    @BindView(R.id.descTv)
    TextView descTv;
    /**
     * Drives both the pager pages and the dot indicators; its list is replaced once the detail
     * arrives.
     */
    LoopViewPagerAdapter mPagerAdapter;
    LoadDialog loadDialog = null;
    /**
     * Null until a 200 response arrives; it guards both getMoneyLy and sendShare.
     */
    Detail detail;

    /**
     * Delivered on the main thread, so sendShare can start an activity directly; it does nothing
     * if the detail has not loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DetailEvent event) {
        sendShare();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        arrowLeftIv.setVisibility(View.VISIBLE);
        arrowLeftIv.setImageResource(R.mipmap.detail_back);
        mPagerAdapter = new LoopViewPagerAdapter(viewPager, indicators, false);
        viewPager.setAdapter(mPagerAdapter);
        // The adapter is its own page-change listener, so it sees page changes for the indicators
        // it was handed.
        viewPager.addOnPageChangeListener(mPagerAdapter);
        loadDialog = new LoadDialog(this, getString(R.string.loading));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.setCanceledOnTouchOutside(false);
            loadDialog.show();
        }
        // Long.parseLong throws NumberFormatException if this extra is missing or not a decimal
        // number; for example, "123" works but "abc" fails before any request is sent.
        String id = getIntent().getStringExtra(Extra.DETAIL_ID);
        // The stored token goes with the request; Retrofit delivers Android callbacks on the main
        // thread, so the views can be set directly inside them.
        ApiRequest.getApi().detail(Long.parseLong(id), SpUtil.find("token")).enqueue(new Callback<DetailResponse>() {
            @Override
            public void onResponse(Call<DetailResponse> call, Response<DetailResponse> response) {
                // The isFinishing check skips dismissing the dialog once the activity is
                // finishing.
                if (loadDialog != null && !DetailActivity.this.isFinishing()) {
                    loadDialog.dismiss();
                }
                if (response != null && response.body() != null) {
                    // Any other code, or a null body, leaves the views blank and detail null, so
                    // the share and coupon clicks stay inert.
                    if (response.body().result.code == 200) {
                        detail = response.body().data;
                        nameTv.setText(response.body().data.goods_name);
                        beforeTv.setText(String.format(getResources().getString(R.string.money_num), response.body().data.min_normal_price + ""));
                        // Unlike the other values, sold_quantity is passed as is, so its type must
                        // fit the sold_num format.
                        soldTv.setText(String.format(getResources().getString(R.string.sold_num), response.body().data.sold_quantity));
                        couponTv.setText(String.format(getResources().getString(R.string.coupon), response.body().data.coupon_discount + ""));
                        lessTv.setText(String.format(getResources().getString(R.string.less), response.body().data.coupon_discount + ""));
                        shareTv.setText(String.format(getResources().getString(R.string.share_get), response.body().data.preearns + ""));
                        descTv.setText(response.body().data.goods_desc);
                        // Builds one Banana per photo URL in details, each tagged with the product
                        // id, so three URLs give three pages; a null details array yields an empty
                        // list.
                        List<Banana> list = new ArrayList<>();
                        if (response.body().data.details != null) {
                            for (int i = 0; i < response.body().data.details.length; i++) {
                                Banana banana = new Banana();
                                banana.photo = response.body().data.details[i];
                                banana.other = id;
                                list.add(banana);
                            }
                        }
                        mPagerAdapter.setList(list);
                    }
                }
            }

            @Override
            public void onFailure(Call<DetailResponse> call, Throwable t) {
                // On failure only the dialog is dismissed; the screen stays empty and detail stays
                // null.
                if (loadDialog != null && !DetailActivity.this.isFinishing()) {
                    loadDialog.dismiss();
                }
            }
        });
    }

    @OnClick({R.id.arrowLeftIv, R.id.shareLy, R.id.getMoneyLy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.arrowLeftIv:
                finish();
                break;
            case R.id.getMoneyLy:
                // Until the detail has loaded there is no coupon link to open.
                if (detail == null) {
                    break;
                }
                // The coupon event is logged only once the detail exists.
                MobclickAgent.onEvent(DetailActivity.this, StatisticsType.GET_COUPON);

                Intent intent = new Intent(this, WebviewActivity.class);
                Bundle bundle = new Bundle();
                // Both URLs go to WebviewActivity under its two extras; which one it opens is
                // decided there.
                bundle.putString(WebviewActivity.URL_EXTRA_1, detail.share_url);
                bundle.putString(WebviewActivity.URL_EXTRA_2, detail.share_url_noopen);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.shareLy:
                // Without a token, the user is sent to InvideActivity with TO_DETAIL set and
                // nothing is shared now; a later DetailEvent reaches onEvent and shares then.
                if (TextUtils.isEmpty(SpUtil.find("token"))) {
                    Intent intent1 = new Intent(this, InvideActivity.class);
                    intent1.putExtra(LoginActivity.TO_DETAIL, true);
                    startActivity(intent1);
                } else {
                    sendShare();
                }
                break;
        }
    }

    /**
     * Hands detail, as it is at call time, to ShareActivity as a Serializable extra. Nothing is
     * shared until the detail has loaded.
     */
    private void sendShare() {
        if (detail == null) {
            return;
        }
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra(Extra.DETAIL, detail);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause to report analytics session timing for this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
    }
}
