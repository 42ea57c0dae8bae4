/*
 * Small stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout), which no
 * registry serves. Only the members SubActivity and SearchActivity call, written from those
 * callers, and the pull-down gesture that starts refreshing; the callers start loading more
 * themselves.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Holds the swipe_target view and a spinner at its top while refreshing and at its bottom while
 * loading more. Turning either state on calls its listener; turning it off only clears it.
 * Pulling the content down from its top by more than PULL_DP and letting go starts refreshing.
 */
public class SwipeToLoadLayout extends FrameLayout {
    private static final int PULL_DP = 64;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private final ProgressBar refreshProgress;
    private final ProgressBar loadMoreProgress;
    private float downY;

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

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        // A downward drag while the swipe_target (the first child) is at its top becomes a pull.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
                && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && !getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                && ev.getY() - downY > PULL_DP * getResources().getDisplayMetrics().density) {
            setRefreshing(true);
        }
        return true;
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
