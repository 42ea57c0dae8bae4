/*
 * Connects ShareActivity's views and click handlers. The constructor finds each id under the
 * source view, fills the activity's title, back-arrow, confirm, picture-list and text fields, and
 * sends clicks on the back arrow, the copy row and the five network rows to onViewClicked. unbind
 * clears those fields and all seven listeners, and works only once because target is set to null
 * on the first call.
 */
package com.mineto.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mineto.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View arrowLeftIvView;

  private View copyLyView;

  private View weixinLyView;

  private View mementLyView;

  private View weiboLyView;

  private View qqLyView;

  private View qzoneLyView;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    // arrowLeftIv is both a field and a click source, so it is found once as a plain View and then
    // cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.arrowLeftIv, "field 'arrowLeftIv' and method 'onViewClicked'");
    target.arrowLeftIv = Utils.castView(view, R.id.arrowLeftIv, "field 'arrowLeftIv'", ImageView.class);
    // Stored so unbind can detach the listener set below.
    arrowLeftIvView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive together, so a quick double tap
    // does not start a share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_ok, rv_pic and nameTv are bound as fields only and get no listener here.
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    target.rv_pic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rv_pic'", RecyclerView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    // The copy row and the five network rows have no field on the activity; the View kept here is
    // the only way unbind can reach each one.
    view = Utils.findRequiredView(source, R.id.copyLy, "method 'onViewClicked'");
    copyLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weixinLy, "method 'onViewClicked'");
    weixinLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mementLy, "method 'onViewClicked'");
    mementLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weiboLy, "method 'onViewClicked'");
    weiboLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qqLy, "method 'onViewClicked'");
    qqLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qzoneLy, "method 'onViewClicked'");
    qzoneLyView = view;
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
    ShareActivity target = this.target;
    // A second call throws instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.arrowLeftIv = null;
    target.tv_ok = null;
    target.rv_pic = null;
    target.nameTv = null;

    // Each listener holds the activity through target, so removing all seven releases it.
    arrowLeftIvView.setOnClickListener(null);
    arrowLeftIvView = null;
    copyLyView.setOnClickListener(null);
    copyLyView = null;
    weixinLyView.setOnClickListener(null);
    weixinLyView = null;
    mementLyView.setOnClickListener(null);
    mementLyView = null;
    weiboLyView.setOnClickListener(null);
    weiboLyView = null;
    qqLyView.setOnClickListener(null);
    qqLyView = null;
    qzoneLyView.setOnClickListener(null);
    qzoneLyView = null;
  }
}
