/*
 * Connects PayInfoActivity's fields and clicks to its layout. The constructor finds each required
 * view under a root view, casts it into the activity's field, and gives arrowLeftIv, tv_ok and
 * tvVerify debouncing click listeners that all call onViewClicked. It keeps its own references to
 * those three views so unbind can remove the listeners after clearing the activity's fields.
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

public class PayInfoActivity_ViewBinding implements Unbinder {
  private PayInfoActivity target;

  private View arrowLeftIvView;
  private View okTvView;
  private View tvVerifyView;

  @UiThread
  public PayInfoActivity_ViewBinding(PayInfoActivity target) {
    // The one-argument form uses the window's decor view as the root, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayInfoActivity_ViewBinding(final PayInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.arrowLeftIv, "field 'arrowLeftIv' and method 'onViewClicked'");
    target.arrowLeftIv = Utils.castView(view, R.id.arrowLeftIv, "field 'arrowLeftIv'", ImageView.class);
    // The view is kept here as well as in the activity field, so unbind can still reach it to
    // remove the listener.
    arrowLeftIvView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'okTv' and method 'onViewClicked'");
    target.okTv = Utils.castView(view, R.id.tv_ok, "field 'okTv'", TextView.class);
    okTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPayName = Utils.findRequiredViewAsType(source, R.id.etPayName, "field 'etPayName'", EditText.class);
    target.etPayNum = Utils.findRequiredViewAsType(source, R.id.etPayNum, "field 'etPayNum'", EditText.class);
    target.etVerify = Utils.findRequiredViewAsType(source, R.id.etVerify, "field 'etVerify'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvVerify, "field 'tvVerify' and method 'onViewClicked'");
    target.tvVerify = Utils.castView(view, R.id.tvVerify, "field 'tvVerify'", TextView.class);
    tvVerifyView = view;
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
    PayInfoActivity target = this.target;
    // A null target means unbind already ran, so a second call throws rather than doing the work
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.arrowLeftIv = null;
    target.okTv = null;
    target.etPayName = null;
    target.etPayNum = null;
    target.etVerify = null;
    target.tvVerify = null;

    arrowLeftIvView.setOnClickListener(null);
    arrowLeftIvView = null;
    okTvView.setOnClickListener(null);
    okTvView = null;
    tvVerifyView.setOnClickListener(null);
    tvVerifyView = null;
  }
}
