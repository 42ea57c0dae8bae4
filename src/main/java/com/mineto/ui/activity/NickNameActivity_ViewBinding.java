/*
 * Binds NickNameActivity's title, back arrow, OK button and nickname field from a root view.
 * Clicks on the arrow and the OK button go through debouncing listeners to the activity's
 * onViewClicked. unbind nulls the four fields, removes both listeners and can be called only once.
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

public class NickNameActivity_ViewBinding implements Unbinder {
	private NickNameActivity target;

	/**
	 * Kept so unbind can detach the listeners after the activity's fields are cleared.
	 */
	private View arrowLeftIvView;
	private View tvOkView;

	@UiThread
	public NickNameActivity_ViewBinding(NickNameActivity target) {
		// The decor view is the lookup root, so every id must be in the activity's window.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public NickNameActivity_ViewBinding(final NickNameActivity target, View source) {
		this.target = target;

		View view;
		target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
		// Looked up as a plain View so it can be cast into the field and also given the listener.
		view = Utils.findRequiredView(source, R.id.arrowLeftIv, "field 'arrowLeftIv' and method 'onViewClicked'");
		target.arrowLeftIv = Utils.castView(view, R.id.arrowLeftIv, "field 'arrowLeftIv'", ImageView.class);
		arrowLeftIvView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_ok, "field 'okTv' and method 'onViewClicked'");
		target.okTv = Utils.castView(view, R.id.tv_ok, "field 'okTv'", TextView.class);
		tvOkView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// Assigned directly, so the activity's field must stay non-private for this to compile.
		target.etNikename = Utils.findRequiredViewAsType(source, R.id.etNikename, "field 'etNikename'", EditText.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		NickNameActivity target = this.target;
		// A second unbind throws.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.titleTv = null;
		target.arrowLeftIv = null;
		target.okTv = null;
		target.etNikename = null;

		// Removing the listeners releases the anonymous listeners' references to the activity.
		arrowLeftIvView.setOnClickListener(null);
		arrowLeftIvView = null;
		tvOkView.setOnClickListener(null);
		tvOkView = null;
	}
}
