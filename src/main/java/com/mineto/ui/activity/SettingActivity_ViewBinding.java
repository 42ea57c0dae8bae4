/*
 * Connects SettingActivity's views and click handlers. The constructor finds each id under the
 * source view, stores typed references in the activity's fields, and sends clicks on the back
 * arrow and the nickname, pay-info and avatar rows to onViewClicked. unbind clears those fields
 * and listeners and works only once, because target is set to null on the first call.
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

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View arrowLeftIvView;

  private View nicknameRlView;

  private View payInfoRlView;

  private View llAvatarView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    // arrowLeftIv is both a field and a click source, so it is found once as a plain View and then
    // cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.arrowLeftIv, "field 'arrowLeftIv' and method 'onViewClicked'");
    target.arrowLeftIv = Utils.castView(view, R.id.arrowLeftIv, "field 'arrowLeftIv'", ImageView.class);
    // Clickable views are kept so unbind can detach their listeners; nicknameRl, payInfoRl and
    // llAvatar are reachable only through these fields.
    arrowLeftIvView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive together, so a quick double tap
    // does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.nicknameRl, "method 'onViewClicked'");
    nicknameRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payInfoRl, "method 'onViewClicked'");
    payInfoRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAvatar, "method 'onViewClicked'");
    llAvatarView = view;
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
    SettingActivity target = this.target;
    // A second call throws instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.arrowLeftIv = null;
    target.tvMoney = null;
    target.tvNickname = null;
    target.ivAvatar = null;

    // Each listener holds the activity through target, so removing them releases it.
    arrowLeftIvView.setOnClickListener(null);
    arrowLeftIvView = null;
    nicknameRlView.setOnClickListener(null);
    nicknameRlView = null;
    payInfoRlView.setOnClickListener(null);
    payInfoRlView = null;
    llAvatarView.setOnClickListener(null);
    llAvatarView = null;
  }
}
