/*
 * Runs inside ButterKnife.bind in LevelActivity.onCreate, searching the decor view, so
 * setContentView must have run first. Of the three views it fills, only arrowLeftIv gets a
 * listener, so only that view is kept for unbind. After unbind, titleTv, arrowLeftIv and
 * levelNumTv are null on the activity, and a second unbind throws.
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
 * Binds LevelActivity's title bar and level label; a tap on the back arrow goes to
 * onViewClicked.
 */
public class LevelActivity_ViewBinding implements Unbinder {
  private LevelActivity target;

  private View arrowLeftIvView;

  @UiThread
  public LevelActivity_ViewBinding(LevelActivity target) {
    // The decor view holds the layout given to setContentView, so every required id is found from
    // there.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LevelActivity_ViewBinding(final LevelActivity target, View source) {
    this.target = target;

    View view;
    // A missing or mistyped view id throws at bind time, with the field name in the message,
    // rather than later as a null.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.arrowLeftIv, "field 'arrowLeftIv' and method 'onViewClicked'");
    target.arrowLeftIv = Utils.castView(view, R.id.arrowLeftIv, "field 'arrowLeftIv'", ImageView.class);
    arrowLeftIvView = view;
    // The debouncing listener drops extra taps until the first is handled, so finish runs once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // levelNumTv is only filled, never clicked, so it needs no kept view and no listener cleanup.
    target.levelNumTv = Utils.findRequiredViewAsType(source, R.id.levelNumTv, "field 'levelNumTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelActivity target = this.target;
    // target becomes null on the first unbind, which makes any second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.arrowLeftIv = null;
    target.levelNumTv = null;

    // Removing the listener stops the arrow view from keeping the activity reachable after unbind.
    arrowLeftIvView.setOnClickListener(null);
    arrowLeftIvView = null;
  }
}
