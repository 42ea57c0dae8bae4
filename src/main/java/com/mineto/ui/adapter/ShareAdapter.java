/*
 * Shows images loaded from URLs, each with a radio button, and lets the user mark at most one of
 * them. radioList holds one flag per image and is rebuilt by setImageList. A tap on an image tells
 * the listener which URL was tapped, then toggles that image as the only marked one, and reports
 * onClear when no image is left marked. Until setImageList is called the adapter shows no items.
 */
package com.mineto.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.squareup.picasso.Picasso;
import com.mineto.R;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter {
  private  Context context;
  private  String[] imageList;

  public OnShareCheckListener mListener;
  private List<Boolean> radioList;

  public void setListener(OnShareCheckListener listener) {
    mListener = listener;
  }

  public void setImageList(String[] imageList) {
    this.imageList = imageList;
    radioList = new ArrayList<>();
    initRadio();
    notifyDataSetChanged();
  }

  private void initRadio() {
    // Sets every flag to false, one per image, so radioList always has imageList.length entries.
    radioList.clear();
    for (int i = 0; i < imageList.length; i++) {
      radioList.add(false);
    }
  }

  /**
   * True when no image is marked, which includes an empty list.
   */
  private boolean isClear() {
    boolean isClear = true;

    for (int i = 0; i < radioList.size(); i++) {
        if (radioList.get(i)) {
          isClear = false;
        }
    }
    return isClear;
  }

  class MyViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    RadioButton radioButton;

    public MyViewHolder(View itemView) {
      super(itemView);
      imageView = itemView.findViewById(R.id.imageIv);
      radioButton = itemView.findViewById(R.id.radio);
    }
  }

  public ShareAdapter(Context context) {
    this.context = context;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.share_item, parent, false);

    return new MyViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    MyViewHolder viewHolder = (MyViewHolder) holder;
    viewHolder.radioButton.setChecked(radioList.get(position));
    // The radio button only shows the state; taps on the image drive the selection.
    viewHolder.radioButton.setClickable(false);

    // The position is stored in the tag and read back when the click happens.
    viewHolder.imageView.setTag(position);
    viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The tapped image's old flag is read before all flags are reset, and the image is then
        // set to the opposite value. With flags [false, true, false], tapping index 2 gives
        // [false, false, true], while tapping index 1 sets every flag to false and fires onClear.
        // onCheck runs on every tap, whether it marks or unmarks.
        boolean b = radioList.get((Integer)v.getTag());
        if (mListener != null) {
          mListener.onCheck(imageList[(Integer)v.getTag()]);
        }
        initRadio();
        radioList.set((Integer)v.getTag(), !b);
        if (mListener != null && isClear()) {
          mListener.onClear();
        }
        // The whole list is refreshed so that the previously marked radio button is redrawn
        // unchecked.
        notifyDataSetChanged();
      }
    });

    Picasso.with(context)
            .load(imageList[position])
            .into(viewHolder.imageView);
  }

  @Override
  public int getItemCount() {
    return imageList == null ? 0 : imageList.length;
  }

  public interface OnShareCheckListener {
    void onCheck(String s);
    void onClear();
  }
}
