/*
 * Pairs a constructor, which fills HomeFragment's homeRv and hooks searchTv to onViewClicked, with
 * an unbind that undoes both; the target is cleared first, so a second unbind throws.
 */
package com.mineto.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mineto.R;

/**
 * Binds HomeFragment's list and routes clicks on searchTv to onViewClicked.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept so unbind can detach the listener from searchTv.
   */
  private View searchTvView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.homeRv = Utils.findRequiredViewAsType(source, R.id.homeRv, "field 'homeRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.searchTv, "method 'onViewClicked'");
    searchTvView = view;
    // DebouncingOnClickListener drops clicks that follow another too closely, so a double tap
    // starts SearchActivity only once.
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
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeRv = null;

    // The listener holds target, so it is removed before the view reference is dropped.
    searchTvView.setOnClickListener(null);
    searchTvView = null;
  }
}
