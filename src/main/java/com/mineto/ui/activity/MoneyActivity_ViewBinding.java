/*
 * Binds MoneyActivity's seven view fields from a root view. Clicks on the back arrow and the OK
 * button go to the activity's onViewClicked through debouncing listeners. The two clickable views
 * are also kept here, so unbind can remove their listeners after nulling the activity's fields.
 * unbind works once and throws on a second call.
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

public class MoneyActivity_ViewBinding implements Unbinder {
	private MoneyActivity target;

	/**
	 * Private copies of the clickable views. unbind nulls the activity's own fields first, so
	 * these are what let the listeners be detached.
	 */
	private View arrowLeftIvView;
	private View tvOkView;

	@UiThread
	public MoneyActivity_ViewBinding(MoneyActivity target) {
		// The decor view is the root, so every bound id must be in the activity's window.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MoneyActivity_ViewBinding(final MoneyActivity target, View source) {
		this.target = target;

		View view;
		target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
		// Fetched as a plain View first, so the same object can be cast into the field and also
		// given the click listener.
		view = Utils.findRequiredView(source, R.id.arrowLeftIv, "field 'arrowLeftIv' and method 'onViewClicked'");
		target.arrowLeftIv = Utils.castView(view, R.id.arrowLeftIv, "field 'arrowLeftIv'", ImageView.class);
		arrowLeftIvView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// The tv_ok id fills the okTv field; the quoted text names the field, so a failed lookup
		// is easy to trace.
		view = Utils.findRequiredView(source, R.id.tv_ok, "field 'okTv' and method 'onViewClicked'");
		target.okTv = Utils.castView(view, R.id.tv_ok, "field 'okTv'", TextView.class);
		tvOkView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.canMoneyTv = Utils.findRequiredViewAsType(source, R.id.canMoneyTv, "field 'canMoneyTv'", TextView.class);
		target.balanceEt = Utils.findRequiredViewAsType(source, R.id.balanceEt, "field 'balanceEt'", EditText.class);
		target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
		target.numberTv = Utils.findRequiredViewAsType(source, R.id.numberTv, "field 'numberTv'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MoneyActivity target = this.target;
		// Guards against a second unbind.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.titleTv = null;
		target.arrowLeftIv = null;
		target.okTv = null;
		target.canMoneyTv = null;
		target.balanceEt = null;
		target.nameTv = null;
		target.numberTv = null;

		arrowLeftIvView.setOnClickListener(null);
		arrowLeftIvView = null;
		tvOkView.setOnClickListener(null);
		tvOkView = null;
	}
}
