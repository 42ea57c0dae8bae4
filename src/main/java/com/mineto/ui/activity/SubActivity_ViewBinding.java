/*
 * Wires SubActivity's view fields and its back-arrow click to views found under a source view, and
 * releases them again in unbind. The single-argument constructor uses the activity's decor view as
 * that source. Every lookup is required, so a layout without one of these ids fails while binding
 * instead of leaving a null field. Clicks on the arrow pass through a debouncing listener to
 * onViewClicked.
 */
package com.mineto.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.mineto.R;

public class SubActivity_ViewBinding implements Unbinder {
  private SubActivity target;

  /**
   * Kept so that unbind can remove the click listener after the activity's fields are cleared.
   */
  private View arrowLeftView;

  @UiThread
  public SubActivity_ViewBinding(SubActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubActivity_ViewBinding(final SubActivity target, View source) {
    this.target = target;

    View view;
    // These lookups need the inflated layout, which is why SubActivity binds right after
    // setContentView.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.arrowLeftIv, "field 'arrowLeftIv' and method 'onViewClicked'");
    target.arrowLeftIv = Utils.castView(view, R.id.arrowLeftIv, "field 'arrowLeftIv'", ImageView.class);
    arrowLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // The grid is looked up by swipe_target, the id the swipe layout uses to find its scrolling
    // child.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'gridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.arrowLeftIv = null;
    target.swipeToLoadLayout = null;
    target.gridView = null;

    // Removes the listener so the view no longer holds a reference to the activity.
    arrowLeftView.setOnClickListener(null);
    arrowLeftView = null;
  }
}
