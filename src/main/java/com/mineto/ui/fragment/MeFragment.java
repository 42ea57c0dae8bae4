/*
 * Chooses what the Me tab shows from whether a token is stored, and keeps it current. initView is
 * the single path to the screen: it runs when the tab is resumed while shown, when it is shown
 * again, and on each BaseEvent. A logged-in user sees the cached Info from ApiRequest at once,
 * then the server's copy, which also replaces that cache for later screens. EventBus registration
 * spans the view's life, from onCreateView to onDestroyView, so onEvent only touches bound views.
 * Clicks check the token before anything else.
 */
package com.mineto.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.mineto.R;
import com.mineto.data.SpUtil;
import com.mineto.model.even.BaseEvent;
import com.mineto.model.user.Info;
import com.mineto.model.user.InfoResponse;
import com.mineto.net.picasso.CircleTransformation;
import com.mineto.net.retrofit.ApiRequest;
import com.mineto.ui.activity.HistoryActivity;
import com.mineto.ui.activity.LoginActivity;
import com.mineto.ui.activity.MoneyActivity;
import com.mineto.ui.activity.SettingActivity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Me tab. A logged-in user sees the avatar and nickname, fetched again each time the tab shows,
 * and the ways into settings, withdrawal and order history. A guest is sent to the login instead.
 */
public class MeFragment extends Fragment {

    Unbinder unbinder;

    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.tvNickname)
    TextView tvNickname;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.me, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so each created view is registered exactly
        // once.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Posted when the user's data changed on the server, e.g. after an avatar upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        // Delivered on the main thread, as the subscription asks, since initView sets text and
        // images.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MeFragment");
        // A hidden tab still gets onResume with its activity; onHiddenChanged refreshes it when it
        // is shown.
        if (!isHidden()) {
            initView();
        }
    }

    /**
     * The tab bar shows and hides its fragments, so coming back to this tab does not resume it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initView();
        }
    }

    /**
     * A guest sees the login prompt; a user sees the cached info at once and the server's once it
     * arrives.
     */
    private void initView() {
        // An empty token, which is also what SpUtil returns when no token was ever saved, marks a
        // guest.
        if (TextUtils.isEmpty(SpUtil.find("token"))) {
            tvNickname.setText(R.string.me_login_register);
            ivAvatar.setImageResource(R.mipmap.def_avatar);
        } else {
            // The cache is null until the first successful fetch in this process, so the first
            // visit waits for the server.
            if (ApiRequest.getUserInfo() != null) {
                showInfo(ApiRequest.getUserInfo());
            }
            // The request goes out on every call, even when the cache was just shown, so
            // server-side changes appear.
            ApiRequest.getApi().userInfo(SpUtil.find("token")).enqueue(new Callback<InfoResponse>() {
                @Override
                public void onResponse(Call<InfoResponse> call, Response<InfoResponse> response) {
                    if (response != null) {
                        if (response.body() != null) {
                            if (response.body().result != null) {
                                // Only a 200 carrying data updates the cache and the view; a 200
                                // with null data changes nothing and shows no message.
                                if (response.body().result.code == 200) {
                                    if (response.body().data != null) {
                                        ApiRequest.setUserInfo(response.body().data);
                                        showInfo(response.body().data);
                                    }
                                } else {
                                    Toast.makeText(getContext(), response.body().result.detail, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getContext(), getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getContext(), getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<InfoResponse> call, Throwable t) {
                    // Shows the exception's own message, unlike the other failure paths, which
                    // show request_fail.
                    Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void showInfo(Info info) {
        tvNickname.setText(info.nickname);
        // Border width 0 only enters the transformation's key; def_avatar shows while loading and
        // when the load fails.
        Picasso.with(getContext()).load(info.headThumb).transform(new CircleTransformation(0)).error(R.mipmap.def_avatar).placeholder(R.mipmap.def_avatar).into(ivAvatar);
    }

    /**
     * Every way out of this tab needs an account, so a guest goes to the login instead.
     */
    @OnClick({R.id.userLl, R.id.settingRl, R.id.moneyRl, R.id.historyRl})
    public void onViewClicked(View view) {
        // Guests are stopped here for all four targets, so none of those screens opens without a
        // token.
        if (TextUtils.isEmpty(SpUtil.find("token"))) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        switch (view.getId()) {
            // userLl falls through to settingRl: tapping the user row opens the settings screen
            // too.
            case R.id.userLl:
            case R.id.settingRl:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.moneyRl:
                startActivity(new Intent(getActivity(), MoneyActivity.class));
                break;
            case R.id.historyRl:
                startActivity(new Intent(getActivity(), HistoryActivity.class));
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MeFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered before unbinding, so no event can reach initView once the views are
        // released.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
