/*
 * Connects FriendFragment to its layout. The constructor looks up each required view by id and
 * stores it in the fragment's fields. It also routes clicks on tvInvite, levelTv and levelUpdateTv
 * to onViewClicked through debounced listeners. unbind reverses this by clearing the fragment's
 * fields and detaching the listeners, and it may run only once per binding.
 */
package com.mineto.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mineto.R;

public class FriendFragment_ViewBinding implements Unbinder {
  private FriendFragment target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View tvInviteView;
  private View levelTvView;
  private View levelUpdateTvView;

  @UiThread
  public FriendFragment_ViewBinding(final FriendFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing from the layout
    // or the view has another type; the quoted text names the field in that message.
    target.friendGv = Utils.findRequiredViewAsType(source, R.id.friendGv, "field 'friendGv'", GridView.class);
    target.inviteFl = Utils.findRequiredViewAsType(source, R.id.inviteFl, "field 'inviteFl'", FrameLayout.class);
    target.friendLy = Utils.findRequiredViewAsType(source, R.id.friendLy, "field 'friendLy'", LinearLayout.class);
    target.levelNumTv = Utils.findRequiredViewAsType(source, R.id.levelNumTv, "field 'levelNumTv'", TextView.class);
    target.totalTv = Utils.findRequiredViewAsType(source, R.id.totalTv, "field 'totalTv'", TextView.class);
    target.friendNumTv = Utils.findRequiredViewAsType(source, R.id.friendNumTv, "field 'friendNumTv'", TextView.class);
    target.inviteTv = Utils.findRequiredViewAsType(source, R.id.inviteTv, "field 'inviteTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvInvite, "method 'onViewClicked'");
    tvInviteView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap runs
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.levelTv, "method 'onViewClicked'");
    levelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.levelUpdateTv, "method 'onViewClicked'");
    levelUpdateTvView = view;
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
    FriendFragment target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friendGv = null;
    target.inviteFl = null;
    target.friendLy = null;
    target.levelNumTv = null;
    target.totalTv = null;
    target.friendNumTv = null;
    target.inviteTv = null;

    // Removing the listeners drops their reference to the fragment, so these views no longer keep
    // it reachable.
    tvInviteView.setOnClickListener(null);
    tvInviteView = null;
    levelTvView.setOnClickListener(null);
    levelTvView = null;
    levelUpdateTvView.setOnClickListener(null);
    levelUpdateTvView = null;
  }
}
