/*
 * Feeds a RecyclerView home screen that has one header row followed by one row per Recommend. The
 * header holds a looping banner pager, driven by LoopViewPagerAdapter, and a grid of Type entries;
 * the rows after it show product cards. Data comes in through the three setters, which append to
 * their lists, and recommend indexes are offset by one because position 0 is always the header.
 * The pager adapter is created on the first header bind and kept in mPagerAdapter, so start and
 * stop only take effect after that bind. Tapping a card opens DetailActivity and tapping a type
 * opens SubActivity, each with ids read from the lists.
 */
package com.mineto.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mineto.R;
import com.mineto.constant.Extra;
import com.mineto.model.product.Banana;
import com.mineto.model.product.Recommend;
import com.mineto.model.product.Type;
import com.mineto.ui.activity.DetailActivity;
import com.mineto.ui.activity.SubActivity;
import com.mineto.ui.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unchecked")
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private static final int TYPE_HEADER = 0;
  private static final int TYPE_RECOMMEND = 1;
  private List<Banana> mBananaList = new ArrayList<>();
  private List<Type> mTypeList = new ArrayList<>();
  private List<Recommend> mRecommendList = new ArrayList<>();
  /**
   * Created in onBindViewPagerHolder and null until the header has been bound once.
   */
  private LoopViewPagerAdapter mPagerAdapter;

  public void setBananaList(Banana[] bananas) {
    if (bananas != null) {
      mBananaList.addAll(Arrays.asList(bananas));
    }
    notifyDataSetChanged();
  }

  public void setTypeList(Type[] types) {
    if (types != null) {
      mTypeList.addAll(Arrays.asList(types));
    }
    notifyDataSetChanged();
  }

  /**
   * Returns true only when the array holds at least one Recommend not already in the list, as
   * compared by Recommend's equals; the whole array is then appended, including items already
   * present. A null array, an empty one or one whose items are all present adds nothing and
   * returns false, but the view is still refreshed.
   */
  public boolean setRecommendList(Recommend[] recommends) {
    boolean isNew = false;
    if (recommends != null) {
      List<Recommend> lr = Arrays.asList(recommends);

      if (!mRecommendList.containsAll(lr)) {
        isNew = true;

        mRecommendList.addAll(lr);
      }
    }
    notifyDataSetChanged();
    return isNew;
  }

  public void clear() {
    if (mBananaList != null)
      mBananaList.clear();
    if (mTypeList != null)
      mTypeList.clear();
    if (mRecommendList != null)
      mRecommendList.clear();
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    // Counts the header plus the recommends: 4 recommends give 5 rows, and with none the header
    // row is still shown.
    return 1 + mRecommendList.size();
  }

  @Override
  public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
    // Under a GridLayoutManager the header takes the full width and every other row takes one
    // span; with a span count of 2, position 0 gets span 2 and each card gets span 1.
    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
    if (manager instanceof GridLayoutManager) {
      final GridLayoutManager gridManager = ((GridLayoutManager) manager);
      gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

        @Override
        public int getSpanSize(int position) {

          RecyclerView.Adapter adapter = recyclerView.getAdapter();

          if (isFullSpanType(adapter.getItemViewType(position))) {
            return gridManager.getSpanCount();
          }
          return 1;
        }
      });
    }
  }

  private boolean isFullSpanType(int type) {
    return type == TYPE_HEADER;
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);

    // StaggeredGridLayoutManager has no span lookup, so the header is widened through its layout
    // params when it is attached.
    if (isFullSpanType(getItemViewType(holder.getLayoutPosition()))) {
      ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
      if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
        StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
        p.setFullSpan(true);
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    switch (viewType) {
    case TYPE_HEADER: {
      View header = inflate(parent, R.layout.home_header);
      return new ViewPagerHolder(header);
    }
    case TYPE_RECOMMEND: {
      View recommend = inflate(parent, R.layout.grid_item);
      final RecommendHolder holder = new RecommendHolder(recommend);

      // The listener is set once per holder and reads the adapter position at click time, so a
      // recycled holder opens the item it shows now; subtracting 1 skips the header.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int position = holder.getAdapterPosition();
          Recommend mRec = mRecommendList.get(position - 1);
          Intent intent = new Intent(v.getContext(), DetailActivity.class);
          intent.putExtra(Extra.DETAIL_ID, mRec.id + "");
          v.getContext().startActivity(intent);
        }
      });
      return holder;
    }
    }

    // Reached only for a view type other than the two that getItemViewType returns.
    throw new IllegalArgumentException("Wrong type!");
  }

  private View inflate(ViewGroup parent, int layoutId) {
    return LayoutInflater.from(parent.getContext())
        .inflate(layoutId, parent, false);
  }

  @Override
  public int getItemViewType(int position) {
    if (position == 0) {
      return TYPE_HEADER;
    } else {
      return TYPE_RECOMMEND;
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    switch (getItemViewType(position)) {
    case TYPE_HEADER:
      onBindViewPagerHolder((ViewPagerHolder) holder);
      break;
    case TYPE_RECOMMEND:
      onBindRecommendHolder((RecommendHolder) holder, position);
      break;
    }
  }

  private void onBindViewPagerHolder(ViewPagerHolder holder) {
    // The pager adapter is wired up only on the first bind of this header view, and later binds
    // reuse it and only push the banner list. setList copies the items, so later changes to
    // mBananaList show up only after another header bind.
    if (holder.viewPager.getAdapter() == null) {
      mPagerAdapter = new LoopViewPagerAdapter(holder.viewPager, holder.indicators, true);
      holder.viewPager.setAdapter(mPagerAdapter);
      holder.viewPager.addOnPageChangeListener(mPagerAdapter);
      mPagerAdapter.setList(mBananaList);
    } else {
      mPagerAdapter.setList(mBananaList);
    }

    holder.typeGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
    // A new TypeAdapter is built on every header bind, which gives the grid the current mTypeList.
    holder.typeGv.setAdapter(new TypeAdapter(holder.itemView
        .getContext(), mTypeList));
    holder.typeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(parent.getContext(), SubActivity.class);
        // Here position is the grid cell and indexes mTypeList directly, with no header offset.
        intent.putExtra(Extra.SUB_TYPE, mTypeList.get(position).opt_name);
        intent.putExtra(Extra.SUB_ID, mTypeList.get(position).opt_id);
        parent.getContext().startActivity(intent);
      }
    });
  }

  private void onBindRecommendHolder(RecommendHolder holder, int position) {
    Recommend recommend = mRecommendList.get(position - 1);
    holder.nameTv.setText(recommend.goods_name);

    // Each value is put into a format text taken from resources; the price, coupon and earnings
    // values are concatenated into strings before formatting.
    holder.soldTv.setText(String.format(holder.itemView.getResources()
            .getString(R.string.sold_num), recommend.sold_quantity)
    );

    holder.beforeTv
        .setText(String.format(
            holder.itemView.getResources().getString(R.string.money_num), recommend.min_normal_price + ""));

    holder.couponTv.setText(String.format(holder.itemView.getResources().
            getString(R.string.coupon), recommend.coupon_discount + "")
    );

    holder.getMoneyTv.setVisibility(View.VISIBLE);

    holder.getMoneyTv.setText(
      String.format(holder.itemView.getResources().
        getString(R.string.get_money_num), recommend.preearns + "")
    );

    Picasso.with(holder.itemView.getContext())
            .load(recommend.goods_thumbnail_url)
            .into(holder.imageIv);
  }

  /**
   * Holds the views of the header row: the banner pager, the container for its indicator dots and
   * the type grid.
   */
  static class ViewPagerHolder extends RecyclerView.ViewHolder {
    ViewPager viewPager;
    ViewGroup indicators;
    NoScrollGridView typeGv;

    public ViewPagerHolder(View itemView) {
      super(itemView);
      viewPager = itemView.findViewById(R.id.viewPager);
      indicators = itemView.findViewById(R.id.indicators);
      typeGv = itemView.findViewById(R.id.typeGv);
    }
  }

  static class RecommendHolder extends RecyclerView.ViewHolder {
    ImageView imageIv;
    TextView nameTv;
    TextView soldTv;
    TextView beforeTv;
    TextView couponTv;
    TextView getMoneyTv;

    public RecommendHolder(View itemView) {
      super(itemView);
      imageIv = itemView.findViewById(R.id.imageIv);
      nameTv = itemView.findViewById(R.id.nameTv);
      soldTv = itemView.findViewById(R.id.soldTv);
      beforeTv = itemView.findViewById(R.id.beforeTv);
      couponTv = itemView.findViewById(R.id.couponTv);
      getMoneyTv = itemView.findViewById(R.id.getMoneyTv);
    }
  }

  /**
   * Starts the banner loop through the pager adapter and does nothing before the header has been
   * bound.
   */
  public void start() {
    if (mPagerAdapter != null)
      mPagerAdapter.start();
  }

  /**
   * Stops the banner loop and, like start, does nothing while mPagerAdapter is null.
   */
  public void stop() {
    if (mPagerAdapter != null)
      mPagerAdapter.stop();
  }
}
