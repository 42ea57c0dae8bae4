/*
 * Binds MainActivity's bottom tab bar field from the activity's view tree and clears it in unbind.
 * It installs no listeners, and unbind can be called only once.
 */
package com.mineto.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjm.bottomtabbar.BottomTabBar;
import com.mineto.R;

public class MainActivity_ViewBinding implements Unbinder {
	private MainActivity target;

	@UiThread
	public MainActivity_ViewBinding(MainActivity target) {
		// The search starts at the decor view, so the tab bar must be part of the activity's
		// content.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MainActivity_ViewBinding(MainActivity target, View source) {
		this.target = target;

		target.bottomTabBar = Utils.findRequiredViewAsType(source, R.id.bottom_tab_bar, "field 'bottomTabBar'", BottomTabBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MainActivity target = this.target;
		// A repeated unbind throws instead of doing nothing.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.bottomTabBar = null;
	}
}
