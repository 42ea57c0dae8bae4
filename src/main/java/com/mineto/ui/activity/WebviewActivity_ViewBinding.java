/*
 * Binds WebviewActivity's web view field and its back-arrow click handler, and undoes both in
 * unbind. The arrow view is looked up only for its click and is not stored on the activity, so
 * this class keeps it in arrowLeftView for unbind. Lookups are required, so a layout without
 * either id fails while binding.
 */
package com.mineto.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mineto.R;
import com.mineto.ui.view.UWebView;

public class WebviewActivity_ViewBinding implements Unbinder {
  private WebviewActivity target;

  private View arrowLeftView;

  @UiThread
  public WebviewActivity_ViewBinding(WebviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebviewActivity_ViewBinding(final WebviewActivity target, View source) {
    this.target = target;

    View view;
    // The view is cast to UWebView, so a wv element of another type fails here.
    target.wv = Utils.findRequiredViewAsType(source, R.id.wv, "field 'wv'", UWebView.class);
    view = Utils.findRequiredView(source, R.id.arrowLeftIv, "method 'onViewClicked'");
    arrowLeftView = view;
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
    WebviewActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv = null;

    // Removes the listener so the arrow no longer holds a reference to the activity.
    arrowLeftView.setOnClickListener(null);
    arrowLeftView = null;
  }
}
