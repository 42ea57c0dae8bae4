/*
 * Binds LoginActivity's views and click handlers from a given root view, and undoes the binding in
 * unbind. The constructor looks up each required view by id and stores it in the activity's
 * fields. For the back arrow, the code button and the login button it also installs a debouncing
 * click listener that forwards to the activity's single onViewClicked, which tells the views apart
 * by id. The views that carry listeners are kept in private fields so unbind can detach them, and
 * unbind may run only once.
 */
package com.mineto.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mineto.R;

public class LoginActivity_ViewBinding implements Unbinder {
	private LoginActivity target;

	/**
	 * These are kept so unbind can clear their listeners; loginTv has no field in the activity, so
	 * this is its only reference.
	 */
	private View arrowLeftIvView;
	private View tvCodeView;
	private View loginTvView;

	@UiThread
	public LoginActivity_ViewBinding(LoginActivity target) {
		// The window's decor view is the search root, so every id must exist somewhere in the
		// activity's content.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public LoginActivity_ViewBinding(final LoginActivity target, View source) {
		this.target = target;

		View view;
		// A missing id or a wrong view type fails here with an exception that names the field
		// given in the quoted text.
		target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
		view = Utils.findRequiredView(source, R.id.arrowLeftIv, "field 'arrowLeftIv' and method 'onViewClicked'");
		target.arrowLeftIv = Utils.castView(view, R.id.arrowLeftIv, "field 'arrowLeftIv'", ImageView.class);
		arrowLeftIvView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phoneEt, "field 'phoneEt'", EditText.class);
		view = Utils.findRequiredView(source, R.id.tvCode, "field 'tvCode' and method 'onViewClicked'");
		target.tvCode = Utils.castView(view, R.id.tvCode, "field 'tvCode'", TextView.class);
		tvCodeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.codeEt = Utils.findRequiredViewAsType(source, R.id.codeEt, "field 'codeEt'", EditText.class);
		// This view is only a click target: no field in the activity receives it.
		view = Utils.findRequiredView(source, R.id.loginTv, "method 'onViewClicked'");
		loginTvView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		LoginActivity target = this.target;
		// A second call throws rather than clearing state that is already null.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing target first makes any later unbind hit the check above.
		this.target = null;

		target.titleTv = null;
		target.arrowLeftIv = null;
		target.phoneEt = null;
		target.tvCode = null;
		target.codeEt = null;

		// Detaching the listeners drops the anonymous classes' references to the activity.
		arrowLeftIvView.setOnClickListener(null);
		arrowLeftIvView = null;
		tvCodeView.setOnClickListener(null);
		tvCodeView = null;
		loginTvView.setOnClickListener(null);
		loginTvView = null;
	}
}
