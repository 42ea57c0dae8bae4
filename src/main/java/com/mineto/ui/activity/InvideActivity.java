package com.mineto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mineto.R;
import com.mineto.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 邀请: where a guest is sent instead of sharing. It tells why to log in and leads on to
 * LoginActivity, handing TO_DETAIL on, and closes so the user comes back to the screen they left.
 */
public class InvideActivity extends BaseActivity {
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.arrowLeftIv)
    ImageView arrowLeftIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invide);
        ButterKnife.bind(this);
        arrowLeftIv.setVisibility(View.VISIBLE);
        titleTv.setText(R.string.invide_title);
    }

    @OnClick({R.id.arrowLeftIv, R.id.toLoginTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.arrowLeftIv:
                finish();
                break;
            case R.id.toLoginTv:
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra(LoginActivity.TO_DETAIL, getIntent().getBooleanExtra(LoginActivity.TO_DETAIL, false));
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
