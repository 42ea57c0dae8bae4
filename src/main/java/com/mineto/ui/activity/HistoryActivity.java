/*
 * Shows the history list by hosting a single HistoryFragment in R.id.container through a
 * FragmentNavigator, under a back arrow and a title. The navigator is created and given the saved
 * state before the layout is set. It then shows its current position once the views are bound.
 * Analytics session timing is reported in onResume and onPause.
 */
package com.mineto.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.fragmentnavigator.FragmentNavigator;
import com.aspsine.fragmentnavigator.FragmentNavigatorAdapter;
import com.mineto.R;
import com.mineto.base.BaseActivity;
import com.mineto.ui.fragment.HistoryFragment;
import com.umeng.analytics.MobclickAgent;

public class HistoryActivity extends BaseActivity {
    /**
     * The only page, since the adapter reports a count of one.
     */
    private static final int DEFAULT_POSITION = 0;
    private FragmentNavigator mFragmentNavigator;
    @BindView(R.id.arrowLeftIv)
    ImageView arrowLeftIv;
    @BindView(R.id.titleTv)
    TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentNavigator = new FragmentNavigator(getSupportFragmentManager(), new HistoryFragmentAdapter(), R.id.container);
        mFragmentNavigator.setDefaultPosition(DEFAULT_POSITION);
        // Receives savedInstanceState so the navigator can restore its current position when the
        // activity is recreated.
        mFragmentNavigator.onCreate(savedInstanceState);

        setContentView(R.layout.history);
        ButterKnife.bind(this);
        arrowLeftIv.setVisibility(View.VISIBLE);
        titleTv.setText(R.string.history);
        // Runs after setContentView because the fragment needs R.id.container in the layout; with
        // no saved state, the current position is DEFAULT_POSITION, 0.
        mFragmentNavigator.showFragment(mFragmentNavigator.getCurrentPosition());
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
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * A single page, tagged "0", whose fragment is a fresh HistoryFragment each time the navigator
     * asks for one.
     */
    class HistoryFragmentAdapter implements FragmentNavigatorAdapter {

        @Override
        public Fragment onCreateFragment(int position) {
            return HistoryFragment.newInstance();
        }

        @Override
        public String getTag(int position) {
            return String.valueOf(position);
        }

        @Override
        public int getCount() {
            return 1;
        }
    }
}
