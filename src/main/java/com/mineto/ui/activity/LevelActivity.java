/*
 * Apart from the back arrow, the screen's only live value is the level label. onCreate reads
 * login_type from SpUtil once and picks one of five strings, so a change to the stored level shows
 * only when the screen is opened again. onResume and onPause report the screen to the analytics.
 */
package com.mineto.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mineto.R;
import com.mineto.base.BaseActivity;
import com.mineto.data.SpUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 等级: the user's current level, from the stored login_type, and the rules for moving up.
 */
public class LevelActivity extends BaseActivity {
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.arrowLeftIv)
    ImageView arrowLeftIv;
    @BindView(R.id.levelNumTv)
    TextView levelNumTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which looks up the bound views in this
        // layout.
        setContentView(R.layout.level);
        ButterKnife.bind(this);
        arrowLeftIv.setVisibility(View.VISIBLE);
        titleTv.setText(R.string.level_title);

        // Labelled as in FriendFragment: 1 to 4 have their level names; a guest, 0 or any other
        // value is a plain user.
        switch (SpUtil.find("login_type")) {
            // Cases compare strings because LoginActivity stores login_type as "" + int, e.g. 2
            // becomes "2". An unsaved key reads as "" and falls to default.
            case "1":
                levelNumTv.setText(R.string.level_1);
                break;
            case "2":
                levelNumTv.setText(R.string.level_2);
                break;
            case "3":
                levelNumTv.setText(R.string.level_3);
                break;
            case "4":
                levelNumTv.setText(R.string.level_4);
                break;
            default:
                levelNumTv.setText(R.string.level_0);
                break;
        }
    }

    @OnClick(R.id.arrowLeftIv)
    public void onViewClicked(View view) {
        // A switch with one case, so another clickable view only needs its id added to @OnClick
        // and a case here.
        switch (view.getId()) {
            case R.id.arrowLeftIv:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics pairs each onResume with the next onPause to time the screen, so both
        // calls must stay.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
