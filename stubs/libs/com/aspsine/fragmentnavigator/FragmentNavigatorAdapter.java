/*
 * Small stand-in for the FragmentNavigator library (com.aspsine.fragmentnavigator), which no
 * registry serves. Only the members HistoryActivity uses, written from that caller.
 */
package com.aspsine.fragmentnavigator;

import android.support.v4.app.Fragment;

/**
 * Supplies FragmentNavigator's pages: how many, a new fragment for each, and each one's tag.
 */
public interface FragmentNavigatorAdapter {
    Fragment onCreateFragment(int position);

    /**
     * Must stay the same for a position, since it finds the page's fragment again.
     */
    String getTag(int position);

    int getCount();
}
