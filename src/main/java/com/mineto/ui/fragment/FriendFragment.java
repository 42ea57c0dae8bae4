/*
 * Shows the team screen. Each onResume picks between an invite panel and a friend panel from the
 * stored token and login_type; when a token exists, it also requests the team from the server and
 * fills the grid, earnings and friend count. Clicking invite or level either opens another
 * activity or shows a ShareWindow. Choosing a channel downloads the image at the stored shareurl
 * on a background thread, then shareTo hands it to the WeChat, Weibo or QQ sharer on the main
 * thread. The share helpers and the shared LoadDialog are created in onCreateView, and the dialog
 * is dismissed in onDestroyView.
 */
package com.mineto.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.mineto.R;
import com.mineto.constant.StatisticsType;
import com.mineto.data.SpUtil;
import com.mineto.model.user.FriendResponse;
import com.mineto.net.retrofit.ApiRequest;
import com.mineto.ui.activity.InvideActivity;
import com.mineto.ui.activity.LevelActivity;
import com.mineto.ui.adapter.FriendAdapter;
import com.mineto.ui.share.TencentShare;
import com.mineto.ui.share.WechatShare;
import com.mineto.ui.share.WeiboShare;
import com.mineto.ui.view.LoadDialog;
import com.mineto.ui.view.ShareWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendFragment extends Fragment {

    Unbinder unbinder;
    private WechatShare wechatShare;
    private WeiboShare weiboShare;
    private TencentShare tencent;
    /**
     * Progress dialog shared by both share flows; it is shown when a channel is picked and
     * dismissed when the image load ends, whether it succeeds or fails.
     */
    LoadDialog shareDialog = null;


    @BindView(R.id.friendGv)
    GridView friendGv;
    @BindView(R.id.inviteFl)
    FrameLayout inviteFl;
    @BindView(R.id.friendLy)
    LinearLayout friendLy;
    @BindView(R.id.levelNumTv)
    TextView levelNumTv;
    @BindView(R.id.totalTv)
    TextView totalTv;
    @BindView(R.id.friendNumTv)
    TextView friendNumTv;
    @BindView(R.id.inviteTv)
    TextView inviteTv;

    /**
     * Binds the fields below and builds the share helpers against the current activity. The
     * view-bound fields are valid only between this call and unbind in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.friend, container, false);
        unbinder = ButterKnife.bind(this, view);
        wechatShare = new WechatShare(getActivity());
        weiboShare = new WeiboShare(getActivity());
        tencent = new TencentShare(getActivity());
        shareDialog = new LoadDialog(getContext(),getString(R.string.sharing));
        return view;
    }

    /**
     * Runs on every return to the screen, so panel visibility and team data are refreshed from
     * SpUtil and the server each time rather than once.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics measure the time this page is visible.
        MobclickAgent.onPageStart("FriendFragment");


        initView();

        friendGv.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Without a token no request is sent, and initView has already shown the invite panel.
        if (!TextUtils.isEmpty(SpUtil.find("token"))) {
            ApiRequest.getApi().team(SpUtil.find("token")).enqueue(new Callback<FriendResponse>() {
                @Override
                public void onResponse(Call<FriendResponse> call, final Response<FriendResponse> response) {
                    // The user may have left the screen before the reply came.
                    if (getView() == null) {
                        return;
                    }
                    // A reply with no body, or with a result code other than 200, is treated as a
                    // failure and leaves the previous content on screen.
                    if (response == null || response.body() == null || response.body().result.code != 200) {
                        Toast.makeText(getContext(), getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // A new adapter is set on every successful reply, replacing the rows from the
                    // previous resume.
                    friendGv.setAdapter(new FriendAdapter(getActivity(), response.body().data.list));

                    // A money value of zero or below is shown as 0.0, so a balance of -5.0 reads
                    // 0.0 while 12.5 reads 12.5.
                    if (response.body().data.money > 0.0) {
                        totalTv.setText(String.format(getString(R.string.money_num), response.body().data.money + ""));
                    } else {
                        totalTv.setText(String.format(getString(R.string.money_num), "0.0"));
                    }

                    if (response.body().data.size == 0) {
                        friendNumTv.setText(String.format(getString(R.string.friend_num), 0));
                        inviteTv.setText(R.string.invite_no);
                    } else {
                        // The invite text shows how many friends remain to reach three: with 1
                        // friend it shows 2, and with 3 it shows 0.
                        int size = 3 - response.body().data.size;
                        inviteTv.setText(String.format(getString(R.string.invite_have), size));
                        friendNumTv.setText(String.format(getString(R.string.friend_num), response.body().data.size));
                    }


                }

                @Override
                public void onFailure(Call<FriendResponse> call, Throwable t) {
                    if (getView() == null) {
                        return;
                    }
                    Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }


    /**
     * No token or login_type 0 shows the invite frame. Any other login_type shows the friend panel
     * and, for 1 to 4, sets the matching level label; other values leave the label as it was. With
     * a token, login_type must hold an integer, or parseInt throws NumberFormatException.
     */
    private void initView() {
        if (TextUtils.isEmpty(SpUtil.find("token"))) {
            inviteFl.setVisibility(View.VISIBLE);
            friendLy.setVisibility(View.GONE);
        } else {
            if (Integer.parseInt(SpUtil.find("login_type")) == 0) {
                inviteFl.setVisibility(View.VISIBLE);
                friendLy.setVisibility(View.GONE);
            } else {
                inviteFl.setVisibility(View.GONE);
                friendLy.setVisibility(View.VISIBLE);
                if (Integer.parseInt(SpUtil.find("login_type")) == 1) {
                    levelNumTv.setText(R.string.level_1);
                } else if (Integer.parseInt(SpUtil.find("login_type")) == 2) {
                    levelNumTv.setText(R.string.level_2);
                } else if (Integer.parseInt(SpUtil.find("login_type")) == 3) {
                    levelNumTv.setText(R.string.level_3);
                } else if (Integer.parseInt(SpUtil.find("login_type")) == 4) {
                    levelNumTv.setText(R.string.level_4);
                }
            }
        }
    }

    /**
     * One handler for the three clickable views, dispatched on the clicked view's id.
     */
    @OnClick({R.id.tvInvite, R.id.levelTv, R.id.levelUpdateTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvInvite:
                // Without a token, the invite button opens InvideActivity instead of sharing.
                if (TextUtils.isEmpty(SpUtil.find("token"))) {
                    startActivity(new Intent(getActivity(), InvideActivity.class));
                } else {
                    ShareWindow shareWindow = new ShareWindow(getActivity(), new ShareWindow.ShareWindowListener() {
                        @Override
                        public void onClick(final String type) {
                            // The dialog is shown or dismissed here only while the activity is
                            // alive and not finishing, because a window cannot be attached to a
                            // finishing activity; onDestroyView dismisses it otherwise.
                            if (shareDialog != null && getActivity() != null && !getActivity().isFinishing()) {
                                shareDialog.setCanceledOnTouchOutside(false);
                                shareDialog.show();
                            }

                            // Picasso's get() loads synchronously and may not run on the main
                            // thread, so the download runs on a new thread.
                            // The fragment may lose its activity while the picture loads.
                            final Activity activity = getActivity();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        final Bitmap bitmap = Picasso.with(activity).load(SpUtil.find("shareurl")).get();
                                        // The result is posted back to the main thread because the
                                        // dialog and the toasts must be touched there.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (shareDialog != null && getActivity() != null && !getActivity().isFinishing()) {
                                                    shareDialog.dismiss();
                                                }
                                                // shareTo uses getContext and the share helpers, so
                                                // it runs only while the fragment still has an
                                                // activity.
                                                if (getActivity() != null) {
                                                    shareTo(type, bitmap);
                                                }
                                            }
                                        });
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (shareDialog != null && getActivity() != null && !getActivity().isFinishing()) {
                                                    shareDialog.dismiss();
                                                }
                                                // Uses the captured activity rather than getContext,
                                                // so the failure toast still shows if the fragment
                                                // has detached in the meantime.
                                                Toast.makeText(activity, activity.getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }
                                }
                            }).start();

                        }
                    });
                    // The window is anchored to the bottom of the activity's decor view, so the
                    // fragment must be attached when the click arrives.
                    shareWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.levelTv:
                // Only login_type 1, 2 or 3 may share from the level button; every other value
                // shows the level tip. login_type must parse as an integer here even when no token
                // is stored.
                if (Integer.parseInt(SpUtil.find("login_type")) == 1
                        || Integer.parseInt(SpUtil.find("login_type")) == 2
                        || Integer.parseInt(SpUtil.find("login_type")) == 3) {
                    ShareWindow shareWindow = new ShareWindow(getActivity(), new ShareWindow.ShareWindowListener() {
                        @Override
                        public void onClick(final String type) {

                            if (shareDialog != null && getActivity() != null && !getActivity().isFinishing()) {
                                shareDialog.setCanceledOnTouchOutside(false);
                                shareDialog.show();
                            }

                            // The fragment may lose its activity while the picture loads.
                            final Activity activity = getActivity();
                            // Follows the same sequence as the invite branch: download on a worker
                            // thread, then dismiss the dialog and call shareTo on the main thread,
                            // or show share_fail on an IOException.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        final Bitmap bitmap = Picasso.with(activity).load(SpUtil.find("shareurl")).get();
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (shareDialog != null && getActivity() != null && !getActivity().isFinishing()) {
                                                    shareDialog.dismiss();
                                                }
                                                if (getActivity() != null) {
                                                    shareTo(type, bitmap);
                                                }
                                            }
                                        });
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (shareDialog != null && getActivity() != null && !getActivity().isFinishing()) {
                                                    shareDialog.dismiss();
                                                }
                                                Toast.makeText(activity, activity.getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }
                                }
                            }).start();

                        }
                    });
                    shareWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else {
                    Toast.makeText(getContext(), getString(R.string.level_tips), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.levelUpdateTv:
                // Opens LevelActivity whatever the login state.
                startActivity(new Intent(getActivity(), LevelActivity.class));
                break;
        }
    }

    /**
     * Maps the channel string from ShareWindow to one sharer and logs the matching analytics event
     * first. weixin and moment both go through shareImageWX and differ only in its second
     * argument, 0 or 1. An unrecognised type logs nothing and shares nothing. Both callers run it
     * on the main thread.
     */
    private void shareTo(String type, Bitmap bitmap) {

        if (type.equals("weixin")) {
            MobclickAgent.onEvent(getContext(), StatisticsType.WEIXIN_SHARE_APP);
            wechatShare.shareImageWX(bitmap, 0);
        } else if (type.equals("moment")) {
            MobclickAgent.onEvent(getContext(), StatisticsType.MOMENT_SHARE_APP);
            wechatShare.shareImageWX(bitmap, 1);
        } else if (type.equals("weibo")) {
            MobclickAgent.onEvent(getContext(), StatisticsType.WEIBO_SHARE_APP);
            weiboShare.share(bitmap);
        } else if (type.equals("qq")) {
            MobclickAgent.onEvent(getContext(), StatisticsType.QQ_SHARE_APP);
            tencent.shareQQ(bitmap);
        } else if (type.equals("qzone")) {
            MobclickAgent.onEvent(getContext(), StatisticsType.QZONE_SHARE_APP);
            tencent.shareQZone(bitmap);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FriendFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are null; the getView() checks in the request
        // callbacks keep late replies from touching them.
        unbinder.unbind();
        // A sharing dialog still showing would outlive its activity's window.
        shareDialog.dismiss();
    }

    /**
     * Only forwards to the superclass; no request code is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
