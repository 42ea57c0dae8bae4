/*
 * Walks the three bottom tabs of the main screen, checking each tab's label and that only its own
 * fragment is visible, then checks that a single back press only shows the exit prompt. Another
 * key must not show that prompt.
 */
package com.mineto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.mineto.R;
import com.mineto.TestSupport;
import com.mineto.ui.fragment.FriendFragment;
import com.mineto.ui.fragment.HomeFragment;
import com.mineto.ui.fragment.MeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsShowTheirFragmentsAndOneKeyPressOnlyWarns() {
        TestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] names = {R.string.home, R.string.friend, R.string.me};
        Class[] shown = {HomeFragment.class, FriendFragment.class, MeFragment.class};
        // Going from tab 2 down to 0 means each step switches away from the tab before it, so home
        // is checked after returning to it and not only as the starting state.
        for (int i = 2; i >= 0; i--) {
            // The label is the tab view's second child.
            TextView name = (TextView) TestSupport.tab(activity, i).getChildAt(1);
            assertEquals(activity.getString(names[i]), name.getText().toString());
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // The fragment's class name is the failure message; exactly the fragment for tab i
                // may be visible.
                assertEquals(fragment.getClass().getSimpleName(), fragment.getClass() == shown[i], fragment.isVisible());
            }
        }
        // Three fragments in total shows that switching tabs reuses the fragments instead of
        // adding new ones.
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertNotEquals(activity.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        // The first back press is consumed and only warns; the activity keeps running.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(activity.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
