/*
 * Supplies the banner pages of a looping ViewPager and keeps a row of indicator dots in step with
 * them. setList copies the banner list and calls notifyDataSetChanged, which rebuilds the dots
 * when their count no longer matches and then defers to the base class. getView fills each page
 * with its banner image and, when clicks are enabled, opens DetailActivity for that banner.
 * onPageItemSelected moves the activated state from the last selected dot to the new one and
 * records the new one in mLastPosition.
 */
package com.mineto.ui.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.mineto.R;
import com.mineto.constant.Extra;
import com.mineto.model.product.Banana;
import com.mineto.ui.activity.DetailActivity;

import java.util.ArrayList;
import java.util.List;

public class LoopViewPagerAdapter extends BaseLoopPagerAdapter {
  private final ViewGroup mIndicators;
  private final List<Banana> mAdList;
  /**
   * Index of the dot that is currently activated; it is reset to 0 whenever the dots are rebuilt.
   */
  private int mLastPosition;

  private boolean canClick = true;

  public LoopViewPagerAdapter(ViewPager viewPager, ViewGroup indicators, boolean canClick) {
    super(viewPager);
    mIndicators = indicators;
    mAdList = new ArrayList<Banana>();

    this.canClick = canClick;
  }

  public void setList(List<Banana> list) {
    mAdList.clear();
    mAdList.addAll(list);
    notifyDataSetChanged();
  }

  public List<Banana> getList() {
    return mAdList;
  }

  private void initIndicators() {
    // Dots are rebuilt only when their count differs from the list size and there is more than one
    // banner. A single banner gets no dots, and an unchanged count keeps the existing dots and
    // mLastPosition. Going from 3 to 5 banners removes 3 dots and adds 5.
    if (mIndicators.getChildCount() != mAdList.size() && mAdList.size() > 1) {
      mIndicators.removeAllViews();
      // The new dots start unmarked; the last marked one may be gone.
      mLastPosition = 0;
      Resources res = mIndicators.getResources();
      int indicatorSize = res.getDimensionPixelOffset(R.dimen.indicator_size);
      int indicatorMargin = res.getDimensionPixelOffset(R.dimen.indicator_margin);
      for (int i = 0; i < getPagerCount(); i++) {
        ImageView indicator = new ImageView(mIndicators.getContext());
        // Alpha is on a 0 to 255 scale, which leaves the dot partly transparent.
        indicator.setAlpha(180);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            indicatorSize, indicatorSize);
        // Only a left margin is set, so the dots are spaced apart without extra space after the
        // last one.
        lp.setMargins(indicatorMargin, 0, 0, 0);
        lp.gravity = Gravity.CENTER;
        indicator.setLayoutParams(lp);

        // The selector drawable changes how a dot looks with the activated state set in
        // onPageItemSelected.
        indicator.setImageDrawable(res.getDrawable(R.drawable.selector_indicator));
        mIndicators.addView(indicator);
      }
    }
  }

  @Override
  public void notifyDataSetChanged() {
    // The dots are rebuilt before the base class refreshes the pages, so the dot count is already
    // correct when a page selection updates it.
    initIndicators();
    super.notifyDataSetChanged();
  }

  @Override
  public int getPagerCount() {
    return mAdList.size();
  }

  @Override
  public Banana getItem(int position) {
    return mAdList.get(position);
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    if (convertView == null) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      convertView = inflater.inflate(R.layout.item_viewpager, parent, false);
      holder = new ViewHolder();
      holder.ivBanner = convertView.findViewById(R.id.ivBanner);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // The listener is replaced on every call so that a recycled page opens the banner at its
    // current position; the extra passed is the banner's other field.
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (canClick) {
          Intent intent = new Intent(v.getContext(), DetailActivity.class);
          intent.putExtra(Extra.DETAIL_ID, mAdList.get(position).other);
          v.getContext().startActivity(intent);
        }
      }
    });

    Banana banana = mAdList.get(position);
    Picasso.with(parent.getContext())
            .load(banana.photo)
            .into(holder.ivBanner);
    return convertView;
  }

  @Override
  public void onPageItemSelected(int position) {
    // setActivated exists only from Honeycomb on; on older systems the dots stay unchanged, but
    // the position is still recorded.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      mIndicators.getChildAt(mLastPosition).setActivated(false);
      mIndicators.getChildAt(position).setActivated(true);
    }
    mLastPosition = position;
  }

  public static class ViewHolder {
    ImageView ivBanner;
  }
}
