/*
 * Small stand-in for the FragmentNavigator library (com.aspsine.fragmentnavigator), which no
 * registry serves. Only the members HistoryActivity calls, written from that caller.
 */
package com.aspsine.fragmentnavigator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Shows one of the adapter's fragments at a time in a container, adding each the first time it is
 * shown (found again by its tag) and hiding the others.
 */
public class FragmentNavigator {
    private final FragmentManager fragmentManager;
    private final FragmentNavigatorAdapter adapter;
    private final int containerViewId;
    private int defaultPosition;
    private int currentPosition;

    public FragmentNavigator(FragmentManager fragmentManager, FragmentNavigatorAdapter adapter, int containerViewId) {
        this.fragmentManager = fragmentManager;
        this.adapter = adapter;
        this.containerViewId = containerViewId;
    }

    public void setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
    }

    /**
     * Starts at the default position, or, when the activity is recreated from savedInstanceState,
     * at the page whose fragment the fragment manager restored as shown.
     */
    public void onCreate(Bundle savedInstanceState) {
        currentPosition = defaultPosition;
        if (savedInstanceState != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                Fragment fragment = fragmentManager.findFragmentByTag(adapter.getTag(i));
                if (fragment != null && !fragment.isHidden()) {
                    currentPosition = i;
                }
            }
        }
    }

    public void showFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < adapter.getCount(); i++) {
            String tag = adapter.getTag(i);
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (i == position) {
                if (fragment == null) {
                    transaction.add(containerViewId, adapter.onCreateFragment(i), tag);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
        currentPosition = position;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
