package com.mineto.ui.adapter;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager adapter that loops and turns its pages by itself. With two or more items the pager holds
 * LOOP_TIMES rounds of them and pager position p shows item p % getPagerCount(); with one item or
 * none it does not loop. Subclasses work with item indexes only.
 */
public abstract class BaseLoopPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
  private static final int LOOP_TIMES = 1000;
  private static final long TURN_DELAY = 3000;

  private final ViewPager mViewPager;
  /**
   * Page views taken down by destroyItem, handed back to getView as convertView.
   */
  private final List<View> mConvertViews = new ArrayList<View>();
  private final Handler mHandler = new Handler();
  /**
   * Item count at the last notifyDataSetChanged, to see when the list has changed size.
   */
  private int mItemCount;

  private final Runnable mTurnRunnable = new Runnable() {
    @Override
    public void run() {
      if (getPagerCount() > 1) {
        int next = mViewPager.getCurrentItem() + 1;
        // At the very end of the rounds the pager goes back to the middle, which shows item 0.
        if (next < getCount()) {
          mViewPager.setCurrentItem(next, true);
        } else {
          mViewPager.setCurrentItem(getStartPosition(), false);
        }
      }
      mHandler.postDelayed(this, TURN_DELAY);
    }
  };

  public BaseLoopPagerAdapter(ViewPager viewPager) {
    mViewPager = viewPager;
  }

  public abstract int getPagerCount();

  public abstract Object getItem(int position);

  public abstract View getView(int position, View convertView, ViewGroup parent);

  /**
   * Called with the item index (below getPagerCount()) of the page now shown, only while there are
   * two or more items.
   */
  public abstract void onPageItemSelected(int position);

  /**
   * Turns to the next page every TURN_DELAY ms until stop().
   */
  public void start() {
    mHandler.removeCallbacks(mTurnRunnable);
    mHandler.postDelayed(mTurnRunnable, TURN_DELAY);
  }

  public void stop() {
    mHandler.removeCallbacks(mTurnRunnable);
  }

  /**
   * The middle pager position that shows item 0, or 0 when the pager does not loop.
   */
  private int getStartPosition() {
    return getPagerCount() > 1 ? getPagerCount() * (LOOP_TIMES / 2) : 0;
  }

  @Override
  public int getCount() {
    return getPagerCount() > 1 ? getPagerCount() * LOOP_TIMES : getPagerCount();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View convertView = mConvertViews.isEmpty() ? null : mConvertViews.remove(0);
    View view = getView(position % getPagerCount(), convertView, container);
    container.addView(view);
    return view;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    View view = (View) object;
    container.removeView(view);
    mConvertViews.add(view);
  }

  /**
   * Every page is built again after notifyDataSetChanged, so it shows the current list.
   */
  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  /**
   * When the number of items changes, the pager goes back to the page of item 0 and, with two or
   * more items, dot 0 is selected.
   */
  @Override
  public void notifyDataSetChanged() {
    super.notifyDataSetChanged();
    if (mItemCount != getPagerCount()) {
      mItemCount = getPagerCount();
      int start = getStartPosition();
      if (mViewPager.getCurrentItem() != start) {
        // onPageSelected follows, as this adapter is the pager's page-change listener, and
        // selects the dot.
        mViewPager.setCurrentItem(start, false);
      }
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    if (getPagerCount() > 1) {
      onPageItemSelected(position % getPagerCount());
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }
}
