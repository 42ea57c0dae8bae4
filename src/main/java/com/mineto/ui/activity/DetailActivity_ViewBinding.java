/*
 * Connects DetailActivity's annotated fields to views and sends taps on the back arrow, shareLy
 * and getMoneyLy to onViewClicked. The back arrow is both a field and a click target, while
 * shareLy and getMoneyLy are looked up only to attach listeners. Each clickable view is kept so
 * unbind can detach its listener. unbind also nulls every field and throws if called twice.
 */
package com.mineto.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mineto.R;

public class DetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind, which is how a repeated unbind is
   * detected.
   */
  private DetailActivity target;

  /**
   * Kept only so unbind can remove the three listeners.
   */
  private View arrowLeftIvView;
  private View shareLyView;
  private View getMoneyLyView;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target) {
    // Binds against the decor view, so setContentView must run first, as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.arrowLeftIv, "field 'arrowLeftIv' and method 'onViewClicked'");
    target.arrowLeftIv = Utils.castView(view, R.id.arrowLeftIv, "field 'arrowLeftIv'", ImageView.class);
    arrowLeftIvView = view;
    // Debounced so that a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A missing id or a wrong view type throws at bind time, with the quoted field name in the
    // message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.indicators = Utils.findRequiredViewAsType(source, R.id.indicators, "field 'indicators'", LinearLayout.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.beforeTv = Utils.findRequiredViewAsType(source, R.id.beforeTv, "field 'beforeTv'", TextView.class);
    target.soldTv = Utils.findRequiredViewAsType(source, R.id.soldTv, "field 'soldTv'", TextView.class);
    target.couponTv = Utils.findRequiredViewAsType(source, R.id.couponTv, "field 'couponTv'", TextView.class);
    target.lessTv = Utils.findRequiredViewAsType(source, R.id.lessTv, "field 'lessTv'", TextView.class);
    target.shareTv = Utils.findRequiredViewAsType(source, R.id.shareTv, "field 'shareTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.descTv, "field 'descTv'", TextView.class);
    // No field holds shareLy, so the message names only the method; the view is looked up here
    // just for its click.
    view = Utils.findRequiredView(source, R.id.shareLy, "method 'onViewClicked'");
    shareLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // getMoneyLy is bound the same way, for its click only.
    view = Utils.findRequiredView(source, R.id.getMoneyLy, "method 'onViewClicked'");
    getMoneyLyView = view;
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
    DetailActivity target = this.target;
    // A second unbind throws here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arrowLeftIv = null;
    target.viewPager = null;
    target.indicators = null;
    target.nameTv = null;
    target.beforeTv = null;
    target.soldTv = null;
    target.couponTv = null;
    target.lessTv = null;
    target.shareTv = null;
    target.descTv = null;

    // Detaching the listeners stops taps from reaching an activity whose fields are now null.
    arrowLeftIvView.setOnClickListener(null);
    arrowLeftIvView = null;
    shareLyView.setOnClickListener(null);
    shareLyView = null;
    getMoneyLyView.setOnClickListener(null);
    getMoneyLyView = null;
  }
}
