/*
 * Connects SearchActivity's five view fields to its layout and gives leftIv and btnIv debouncing
 * click listeners that call onViewClicked. Those two views have no field in the activity, so they
 * are held only here, for unbind. unbind clears the fields and listeners and throws if called a
 * second time.
 */
package com.mineto.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.mineto.R;
import com.mineto.ui.view.FlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View leftIvView;
  private View btnIvView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // The default root is the window's decor view, so setContentView has to run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing or has the wrong type, and the quoted text
    // names the field.
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.searchEt, "field 'searchEt'", EditText.class);
    target.flowLy = Utils.findRequiredViewAsType(source, R.id.flowLy, "field 'flowLy'", FlowLayout.class);
    target.flowLl = Utils.findRequiredViewAsType(source, R.id.flowLl, "field 'flowLl'", LinearLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'gridView'", GridView.class);
    // leftIv is looked up only to attach its listener, and is kept in leftIvView so unbind can
    // detach it.
    view = Utils.findRequiredView(source, R.id.leftIv, "method 'onViewClicked'");
    leftIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnIv, "method 'onViewClicked'");
    btnIvView = view;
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
    SearchActivity target = this.target;
    // A null target marks bindings already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so it works as the already-cleared marker for any
    // later call.
    this.target = null;

    target.searchEt = null;
    target.flowLy = null;
    target.flowLl = null;
    target.swipeToLoadLayout = null;
    target.gridView = null;

    leftIvView.setOnClickListener(null);
    leftIvView = null;
    btnIvView.setOnClickListener(null);
    btnIvView = null;
  }
}
