/*
 * Hosts the app's three main tabs and handles the exit gesture. onCreate inflates the layout,
 * binds the bottom tab bar and fills it with the home, friend and me fragments. On Android 6.0 and
 * later it also asks for a batch of runtime permissions. onKeyDown turns Back into a two-press
 * exit timed through mExitTime, and the analytics agent is told of each resume and pause.
 */
package com.mineto.ui.activity;

import android.Manifest;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjm.bottomtabbar.BottomTabBar;
import com.mineto.R;
import com.mineto.base.BaseActivity;
import com.mineto.ui.fragment.FriendFragment;
import com.mineto.ui.fragment.HomeFragment;
import com.mineto.ui.fragment.MeFragment;
import com.mineto.util.ScreenUtil;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseActivity {
	/**
	 * Time in milliseconds of the last Back press that only showed the hint; it starts at zero, so
	 * the first press always shows the hint.
	 */
	private long mExitTime;
	@BindView(R.id.bottom_tab_bar)
	BottomTabBar bottomTabBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		ButterKnife.bind(this);
		// Icon sizes are converted from dp so the tabs keep the same physical size across screen
		// densities; tabs appear in the order they are added.
		bottomTabBar.init(getSupportFragmentManager())
				.setImgSize(ScreenUtil.dip2px(this, 30), ScreenUtil.dip2px(this, 34))
				.setFontSize(12f)
				.setTabPadding(2f, 0, 2)
				.setChangeColor(Color.RED, Color.DKGRAY)
				.addTabItem(getResources().getString(R.string.home), R.drawable.home, HomeFragment.class)
				.addTabItem(getResources().getString(R.string.friend), R.drawable.friend, FriendFragment.class)
				.addTabItem(getResources().getString(R.string.me), R.drawable.me, MeFragment.class)
				.isShowDivider(false);
		// Runtime permission requests exist only from API 23 on; below that, manifest permissions
		// are granted at install.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The request code is passed back to onRequestPermissionsResult, which does nothing
			// with the outcome.
			ActivityCompat.requestPermissions(this, new String[]{
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.CALL_PHONE,
					Manifest.permission.READ_LOGS,
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.SET_DEBUG_APP,
					Manifest.permission.SYSTEM_ALERT_WINDOW,
					Manifest.permission.GET_ACCOUNTS,
					Manifest.permission.WRITE_APN_SETTINGS,
					Manifest.permission.CAMERA
			}, 0X7B);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A second Back press within two seconds exits the app; other keys do what they do.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Example: a press at t=10000 with mExitTime=0 shows the toast and stores 10000. A press
		// at 11500 comes 1500 ms later, so it exits; a press at 12500 would show the toast again.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			Toast.makeText(this, getString(R.string.exit), Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
			return true;
		} else {
			finish();
			// This ends the whole process right after the activity is finished.
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the resume to the analytics agent; it is paired with the call in onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
