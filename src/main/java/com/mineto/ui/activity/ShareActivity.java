/*
 * Builds the share screen for one product. The Detail passed in the intent fills a horizontal
 * picture strip and a text made of the name, original price, current price and link. Each network
 * row either shares that text through shareTo, which logs an analytics event and calls the
 * matching share helper, or, when the adapter has reported a checked picture through onCheck,
 * opens CreateViewActivity with the network key, the Detail and that picture's path. checkPath is
 * the only state linking the picture strip to the share rows, and onClear empties it so text
 * sharing resumes.
 */
package com.mineto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mineto.R;
import com.mineto.base.BaseActivity;
import com.mineto.constant.Extra;
import com.mineto.constant.StatisticsType;
import com.mineto.model.product.Detail;
import com.mineto.ui.adapter.ShareAdapter;
import com.mineto.ui.share.TencentShare;
import com.mineto.ui.share.WechatShare;
import com.mineto.ui.share.WeiboShare;
import com.mineto.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

public class ShareActivity extends BaseActivity implements ShareAdapter.OnShareCheckListener {
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.arrowLeftIv)
    ImageView arrowLeftIv;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.rv_pic)
    RecyclerView rv_pic;
    @BindView(R.id.nameTv)
    TextView nameTv;
    ShareAdapter mAdapter;
    private WechatShare wechatShare;
    private WeiboShare weiboShare;
    private TencentShare tencent;
    /**
     * Set from the launching intent and reused for the image-share intents and the qzone share.
     */
    Detail detail;
    /**
     * Null until onCheck runs and empty after onClear; TextUtils.isEmpty treats both as no picture
     * chosen.
     */
    String checkPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);
        ButterKnife.bind(this);
        // The share helpers are built before the views can be clicked, so shareTo never finds them
        // unset.
        wechatShare = new WechatShare(this);
        weiboShare = new WeiboShare(this);
        tencent = new TencentShare(this);

        arrowLeftIv.setVisibility(View.VISIBLE);
        titleTv.setText(R.string.share_goods);

        mAdapter = new ShareAdapter(this);
        // The adapter reports checked and cleared pictures back through onCheck and onClear.
        mAdapter.setListener(this);
        rv_pic.setAdapter(mAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_pic.setLayoutManager(llm);

        Intent intent = getIntent();
        if (intent != null) {
            detail = (Detail) intent.getSerializableExtra(Extra.DETAIL);
            // The product's details list feeds the picture strip here and is also sent whole in
            // the qzone share.
            mAdapter.setImageList(detail.details);
            // Paragraphs are separated by two nl strings each; prices become strings with + ""
            // before String.format, so a price of 99 is passed as "99" into the sale and now
            // formats.
            String share = detail.goods_name + getString(R.string.nl) + getString(R.string.nl);
            share += String.format(getString(R.string.sale), detail.original_price + "");
            share += getString(R.string.nl) + getString(R.string.nl);
            share += String.format(getString(R.string.now), detail.min_normal_price + "");
            share += getString(R.string.nl) + getString(R.string.nl);
            share += String.format(getString(R.string.link), detail.share_url);
            nameTv.setText(share);
        }
    }

    @OnClick({R.id.arrowLeftIv, R.id.copyLy, R.id.weixinLy, R.id.mementLy, R.id.weiboLy, R.id.qqLy, R.id.qzoneLy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.arrowLeftIv:
                finish();
                break;
            case R.id.copyLy:
                // Copies the exact text shown in nameTv, so the clipboard matches the screen.
                StringUtil.copyTextShare(ShareActivity.this, nameTv.getText().toString());
                break;
            case R.id.weixinLy:
                // Each network row follows the same rule: no picture checked shares the text,
                // while a checked picture sends the network key, the Detail and the path to
                // CreateViewActivity.
                if (TextUtils.isEmpty(checkPath)) {
                    shareTo("weixin", nameTv.getText().toString());
                } else {
                    Intent intent = new Intent(ShareActivity.this, CreateViewActivity.class);
                    intent.putExtra(Extra.SNS_TYPE, "weixin");
                    intent.putExtra(Extra.DETAIL, detail);
                    intent.putExtra(Extra.SHARE_PATH, checkPath);
                    startActivity(intent);
                }
                break;
            case R.id.mementLy:
                if (TextUtils.isEmpty(checkPath)) {
                    shareTo("moment", nameTv.getText().toString());
                } else {
                    Intent intent = new Intent(ShareActivity.this, CreateViewActivity.class);
                    intent.putExtra(Extra.SNS_TYPE, "moment");
                    intent.putExtra(Extra.DETAIL, detail);
                    intent.putExtra(Extra.SHARE_PATH, checkPath);
                    startActivity(intent);
                }
                break;
            case R.id.weiboLy:
                if (TextUtils.isEmpty(checkPath)) {
                    shareTo("weibo", nameTv.getText().toString());
                } else {
                    Intent intent = new Intent(ShareActivity.this, CreateViewActivity.class);
                    intent.putExtra(Extra.SNS_TYPE, "weibo");
                    intent.putExtra(Extra.DETAIL, detail);
                    intent.putExtra(Extra.SHARE_PATH, checkPath);
                    startActivity(intent);
                }

                break;
            case R.id.qqLy:
                if (TextUtils.isEmpty(checkPath)) {
                    shareTo("qq", nameTv.getText().toString());
                } else {
                    Intent intent = new Intent(ShareActivity.this, CreateViewActivity.class);
                    intent.putExtra(Extra.SNS_TYPE, "qq");
                    intent.putExtra(Extra.DETAIL, detail);
                    intent.putExtra(Extra.SHARE_PATH, checkPath);
                    startActivity(intent);
                }

                break;
            case R.id.qzoneLy:
                if (TextUtils.isEmpty(checkPath)) {
                    shareTo("qzone", nameTv.getText().toString());
                } else {
                    Intent intent = new Intent(ShareActivity.this, CreateViewActivity.class);
                    intent.putExtra(Extra.SNS_TYPE, "qzone");
                    intent.putExtra(Extra.DETAIL, detail);
                    intent.putExtra(Extra.SHARE_PATH, checkPath);
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * sns must be one of the five keys used in onViewClicked; any other value does nothing, with
     * no event logged.
     */
    private void shareTo(String sns, String text) {
        if (sns.equals("weixin")) {
            MobclickAgent.onEvent(this, StatisticsType.WEIXIN_SHARE_TEXT);
            // The second argument is the only difference between the weixin and moment branches: 0
            // here, 1 below.
            wechatShare.shareContentWX(text, 0);
        } else if (sns.equals("moment")) {
            MobclickAgent.onEvent(this, StatisticsType.MOMENT_SHARE_TEXT);
            wechatShare.shareContentWX(text, 1);
        } else if (sns.equals("weibo")) {
            MobclickAgent.onEvent(this, StatisticsType.WEIBO_SHARE_TEXT);
            weiboShare.share(text);
        } else if (sns.equals("qq")) {
            MobclickAgent.onEvent(this, StatisticsType.QQ_SHARE_TEXT);
            tencent.shareQQ(text);
        } else if (sns.equals("qzone")) {
            MobclickAgent.onEvent(this, StatisticsType.QZONE_SHARE_TEXT);
            // Unlike the other branches, qzone ignores the text argument and sends the Detail's
            // share title, content, url and picture list.
            tencent.shareQZone(detail.share_title, detail.share_content, detail.share_url, detail.details);
        }
    }

    @Override
    public void onCheck(String path) {
        // Each check replaces the previous path, so the last picture checked is used.
        this.checkPath = path;
    }

    @Override
    public void onClear() {
        // Reset to empty rather than null; isEmpty treats the two alike.
        this.checkPath = "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
