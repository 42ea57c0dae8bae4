/*
 * Wires MeFragment to its inflated root. Lookups fill the two view fields, and each of the four
 * clickable views gets its own listener object, all calling the same onViewClicked, which branches
 * on the clicked view's id. The clickable views are remembered so unbind can remove the listeners.
 * Unbind also nulls the fragment's fields, and it clears target first, so a second call throws.
 */
package com.mineto.ui.fragment;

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
 * Binds MeFragment's avatar and nickname and routes clicks on the user area and the setting,
 * money and history rows to onViewClicked.
 */
public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  /**
   * References to the clickable views, held only so unbind can remove their listeners.
   */
  private View userLlView;
  private View settingRlView;
  private View moneyRlView;
  private View historyRlView;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    // findRequiredView throws if the id is absent, so each of the four ids must exist in the
    // layout.
    view = Utils.findRequiredView(source, R.id.userLl, "method 'onViewClicked'");
    userLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on as it is, which is how onViewClicked tells the four apart
        // by id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingRl, "method 'onViewClicked'");
    settingRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.moneyRl, "method 'onViewClicked'");
    moneyRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.historyRl, "method 'onViewClicked'");
    historyRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvNickname = null;

    // Removing each listener drops that view's hold on target.
    userLlView.setOnClickListener(null);
    userLlView = null;
    settingRlView.setOnClickListener(null);
    settingRlView = null;
    moneyRlView.setOnClickListener(null);
    moneyRlView = null;
    historyRlView.setOnClickListener(null);
    historyRlView = null;
  }
}
