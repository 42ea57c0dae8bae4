/*
 * Connects CreateViewActivity's annotated fields to views in its content and routes taps on okTv
 * and cancelTv to onViewClicked. The constructor looks up each view by id and casts it to the
 * field's type. It keeps the two clickable views so unbind can detach their listeners. unbind
 * nulls every field it set and may run only once per binding.
 */
package com.mineto.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mineto.R;

public class CreateViewActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, which is how a second unbind is detected.
   */
  private CreateViewActivity target;

  private View okTvView;
  private View cancelTvView;

  @UiThread
  public CreateViewActivity_ViewBinding(CreateViewActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set; onCreate
    // calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateViewActivity_ViewBinding(final CreateViewActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws at bind time, with the quoted field name in the
    // message.
    target.codeIv = Utils.findRequiredViewAsType(source, R.id.codeIv, "field 'codeIv'", ImageView.class);
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.imageIv, "field 'imageIv'", ImageView.class);
    target.nowTv = Utils.findRequiredViewAsType(source, R.id.nowTv, "field 'nowTv'", TextView.class);
    target.couponTv = Utils.findRequiredViewAsType(source, R.id.couponTv, "field 'couponTv'", TextView.class);
    target.beforeTv = Utils.findRequiredViewAsType(source, R.id.beforeTv, "field 'beforeTv'", TextView.class);
    target.shareNameTv = Utils.findRequiredViewAsType(source, R.id.shareNameTv, "field 'shareNameTv'", TextView.class);
    target.shareLy = Utils.findRequiredViewAsType(source, R.id.shareLy, "field 'shareLy'", LinearLayout.class);
    target.shareToTv = Utils.findRequiredViewAsType(source, R.id.shareToTv, "field 'shareToTv'", TextView.class);
    // okTv is both a field and a click target, so it is found once, cast for the field and kept in
    // okTvView.
    view = Utils.findRequiredView(source, R.id.okTv, "field 'okTv' and method 'onViewClicked'");
    target.okTv = Utils.castView(view, R.id.okTv, "field 'okTv'", TextView.class);
    okTvView = view;
    // The debouncing listener drops a second click that arrives before the first is handled, so
    // one tap does not capture and share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelTv, "field 'cancelTv' and method 'onViewClicked'");
    target.cancelTv = Utils.castView(view, R.id.cancelTv, "field 'cancelTv'", TextView.class);
    cancelTvView = view;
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
    CreateViewActivity target = this.target;
    // A repeated unbind throws here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeIv = null;
    target.imageIv = null;
    target.nowTv = null;
    target.couponTv = null;
    target.beforeTv = null;
    target.shareNameTv = null;
    target.shareLy = null;
    target.shareToTv = null;
    target.okTv = null;
    target.cancelTv = null;

    // Listeners are detached so the views no longer call into the activity after unbind.
    okTvView.setOnClickListener(null);
    okTvView = null;
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
  }
}
