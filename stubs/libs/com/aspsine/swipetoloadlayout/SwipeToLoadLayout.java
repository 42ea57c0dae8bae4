/*
 * Small stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout), which no
 * registry serves. Only the members SubActivity and SearchActivity call, written from those
 * callers; there are no pull gestures: the callers start refreshing and loading more themselves.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Holds the swipe_target view and a spinner at its top while refreshing and at its bottom while
 * loading more. Turning either state on calls its listener; turning it off only clears it.
 */
public class SwipeToLoadLayout extends FrameLayout {
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private final ProgressBar refreshProgress;
    private final ProgressBar loadMoreProgress;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshProgress = new ProgressBar(context);
        refreshProgress.setVisibility(GONE);
        loadMoreProgress = new ProgressBar(context);
        loadMoreProgress.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the inflated swipe_target, so the spinners are drawn above it.
        addView(refreshProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        addView(loadMoreProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        boolean started = refreshing && !this.refreshing;
        this.refreshing = refreshing;
        refreshProgress.setVisibility(refreshing ? VISIBLE : GONE);
        if (started && onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        boolean started = loadingMore && !this.loadingMore;
        this.loadingMore = loadingMore;
        loadMoreProgress.setVisibility(loadingMore ? VISIBLE : GONE);
        if (started && onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }
}
