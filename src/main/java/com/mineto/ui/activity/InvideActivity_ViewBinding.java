/*
 * Runs inside ButterKnife.bind(this) in InvideActivity.onCreate. It searches the window's decor
 * view, so setContentView must already have run. It fills titleTv and arrowLeftIv and keeps both
 * clicked views so unbind can detach their listeners. After unbind the activity's two view fields
 * are null, and unbind can run only once.
 */
package com.mineto.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mineto.R;

/**
 * Binds InvideActivity's title bar and sends clicks on the back arrow and the login button to
 * onViewClicked.
 */
public class InvideActivity_ViewBinding implements Unbinder {
  private InvideActivity target;

  private View arrowLeftIvView;
  private View toLoginTvView;

  @UiThread
  public InvideActivity_ViewBinding(InvideActivity target) {
    // The decor view contains the whole layout set by setContentView, so every id below is
    // searched from there.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvideActivity_ViewBinding(final InvideActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or of another type, naming the field in
    // the message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.arrowLeftIv, "field 'arrowLeftIv' and method 'onViewClicked'");
    target.arrowLeftIv = Utils.castView(view, R.id.arrowLeftIv, "field 'arrowLeftIv'", ImageView.class);
    arrowLeftIvView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap does not finish the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // toLoginTv has no field in the activity, only the click method, so only the view is kept, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.toLoginTv, "method 'onViewClicked'");
    toLoginTvView = view;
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
    InvideActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws here instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.arrowLeftIv = null;

    // Clearing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    arrowLeftIvView.setOnClickListener(null);
    arrowLeftIvView = null;
    toLoginTvView.setOnClickListener(null);
    toLoginTvView = null;
  }
}
