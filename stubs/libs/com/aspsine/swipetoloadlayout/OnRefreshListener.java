/*
 * Small stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout), which no
 * registry serves. Only the members its callers use, written from those callers.
 */
package com.aspsine.swipetoloadlayout;

/**
 * Told when SwipeToLoadLayout starts refreshing.
 */
public interface OnRefreshListener {
    void onRefresh();
}
