/*
 * Shows a shareable card built from a product Detail passed in the Intent: the product name, a QR
 * code, a card image and prices, with a caption naming the target network from the SNS_TYPE extra.
 * The OK and cancel buttons stay unclickable until Picasso finishes loading the card image. On OK,
 * the shareLy layout is drawn into a bitmap. That bitmap goes to the WeChat, Weibo or Tencent
 * sharer chosen by sns, after an analytics event is logged. The sharers are created and sns is
 * read in onCreate, so onViewClicked depends on onCreate having run with an Intent.
 */
package com.mineto.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.mineto.R;
import com.mineto.base.BaseActivity;
import com.mineto.constant.Extra;
import com.mineto.constant.StatisticsType;
import com.mineto.model.product.Detail;
import com.mineto.ui.share.TencentShare;
import com.mineto.ui.share.WechatShare;
import com.mineto.ui.share.WeiboShare;
import com.umeng.analytics.MobclickAgent;

public class CreateViewActivity extends BaseActivity {

    @BindView(R.id.codeIv)
    ImageView codeIv;
    @BindView(R.id.imageIv)
    ImageView imageIv;
    @BindView(R.id.nowTv)
    TextView nowTv;
    @BindView(R.id.couponTv)
    TextView couponTv;
    @BindView(R.id.beforeTv)
    TextView beforeTv;
    @BindView(R.id.shareNameTv)
    TextView shareNameTv;
    @BindView(R.id.shareLy)
    LinearLayout shareLy;
    @BindView(R.id.shareToTv)
    TextView shareToTv;
    @BindView(R.id.okTv)
    TextView okTv;
    @BindView(R.id.cancelTv)
    TextView cancelTv;
    /**
     * There is one sharer per service; each takes this activity and is reused for every OK click.
     */
    private WeiboShare weiboShare;
    private TencentShare tencent;
    private WechatShare wechatShare;
    /**
     * Target network key from the Intent, compared against weixin, weibo, moment, qq and qzone
     * both to set the caption and to choose the sharer.
     */
    private String sns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_view);
        ButterKnife.bind(this);

        //当图片加载完成后,才可以点击分享,转发等动作
        okTv.setClickable(false);
        // Both buttons are disabled together here and re-enabled together in the card image
        // callback, so OK cannot draw the layout before the card image has loaded.
        cancelTv.setClickable(false);
        Intent intent = getIntent();

        wechatShare = new WechatShare(this);
        weiboShare = new WeiboShare(this);
        tencent = new TencentShare(this);
        if (intent != null) {
            Detail detail = (Detail) intent.getSerializableExtra(Extra.DETAIL);
            // A key outside the five known values leaves shareToTv with its layout text and makes
            // OK share nothing.
            sns = intent.getStringExtra(Extra.SNS_TYPE);
            String cardPath = intent.getStringExtra(Extra.SHARE_PATH);
            // Each branch fills the same create_view_tip format with the network's display name;
            // for example, weibo fills it with R.string.weibo.
            if (sns.equals("weixin")) {
                shareToTv.setText(String.format(getString(R.string.create_view_tip), getString(R.string.weixin)));
            } else if (sns.equals("weibo")) {
                shareToTv.setText(String.format(getString(R.string.create_view_tip), getString(R.string.weibo)));
            } else if (sns.equals("moment")) {
                shareToTv.setText(String.format(getString(R.string.create_view_tip), getString(R.string.moment)));
            } else if (sns.equals("qq")) {
                shareToTv.setText(String.format(getString(R.string.create_view_tip), getString(R.string.qq)));
            } else if (sns.equals("qzone")) {
                shareToTv.setText(String.format(getString(R.string.create_view_tip), getString(R.string.qzone)));
            }
            shareNameTv.setText(detail.goods_name);
            // The QR code loads on its own, without a callback, so it does not gate the buttons.
            Picasso.with(this).load(detail.qr_code).into(codeIv);
            // Only a successful card load makes the buttons clickable; onError does nothing, so
            // after a failed load both buttons stay disabled.
            Picasso.with(this).load(cardPath).into(imageIv, new Callback() {
                @Override
                public void onSuccess() {
                    okTv.setClickable(true);
                    cancelTv.setClickable(true);
                }

                @Override
                public void onError() {

                }
            });
            // nowTv shows original_price struck through, while beforeTv shows min_normal_price;
            // each number becomes a string by appending "" before it fills money_num.
            nowTv.setText(String.format(getString(R.string.money_num), detail.original_price + ""));
            nowTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // coupon_discount fills the coupon format the same way, by string concatenation.
            couponTv.setText(String.format(getResources().getString(R.string.coupon), detail.coupon_discount + ""));
            beforeTv.setText(String.format(getResources().getString(R.string.money_num), detail.min_normal_price + ""));
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.cancelTv, R.id.okTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancelTv:
                finish();
                break;
            case R.id.okTv:
                shareLy.setDrawingCacheEnabled(true);

                // The bitmap matches shareLy's laid-out size at 4 bytes per pixel, so 720 × 1280
                // gives 3,686,400 bytes; draw() then paints the layout, including the loaded
                // images, into it.
                Bitmap bitmap = Bitmap.createBitmap(shareLy.getWidth(), shareLy.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                shareLy.draw(canvas);

                // weixin and moment both use the WeChat sharer and differ only in the scene
                // argument, 0 or 1, while qq and qzone call separate Tencent methods; each branch
                // logs its own analytics event first.
                if (sns.equals("weixin")) {
                    MobclickAgent.onEvent(CreateViewActivity.this, StatisticsType.WEIXIN_SHARE_PIC);
                    wechatShare.shareImageWX(bitmap, 0);
                } else if (sns.equals("weibo")) {
                    MobclickAgent.onEvent(CreateViewActivity.this, StatisticsType.WEIBO_SHARE_PIC);
                    weiboShare.share(bitmap);
                } else if (sns.equals("moment")) {
                    MobclickAgent.onEvent(CreateViewActivity.this, StatisticsType.MOMENT_SHARE_PIC);
                    wechatShare.shareImageWX(bitmap, 1);
                } else if (sns.equals("qq")) {
                    MobclickAgent.onEvent(CreateViewActivity.this, StatisticsType.QQ_SHARE_PIC);
                    tencent.shareQQ(bitmap);
                } else if (sns.equals("qzone")) {
                    MobclickAgent.onEvent(CreateViewActivity.this, StatisticsType.QZONE_SHARE_PIC);
                    tencent.shareQZone(bitmap);
                }

                break;
        }
    }
}
