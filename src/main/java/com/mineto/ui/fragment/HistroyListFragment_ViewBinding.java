/*
 * The constructor looks up both views in the root and stores them in the fragment, and unbind
 * nulls them along with the stored target; a second unbind throws.
 */
package com.mineto.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.mineto.R;

/**
 * Binds HistroyListFragment's loading layout and the order list inside it.
 */
public class HistroyListFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private HistroyListFragment target;

  @UiThread
  public HistroyListFragment_ViewBinding(HistroyListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch fails at bind time rather than later.
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // SwipeToLoadLayout finds its scrolling content by the swipe_target id.
    target.historyLv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'historyLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistroyListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeToLoadLayout = null;
    target.historyLv = null;
  }
}
