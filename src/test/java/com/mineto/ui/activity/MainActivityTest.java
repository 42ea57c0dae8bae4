package com.mineto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.hjm.bottomtabbar.BottomTabBar;
import com.mineto.R;
import com.mineto.TestSupport;
import com.mineto.ui.adapter.LoopViewPagerAdapter;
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
        BottomTabBar bar = activity.findViewById(R.id.bottom_tab_bar);
        ViewGroup tabs = (ViewGroup) bar.getChildAt(bar.getChildCount() - 1);
        int[] names = {R.string.home, R.string.friend, R.string.me};
        Class[] shown = {HomeFragment.class, FriendFragment.class, MeFragment.class};
        assertEquals(3, tabs.getChildCount());
        for (int i = 2; i >= 0; i--) {
            ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
            assertEquals(activity.getString(names[i]), ((TextView) tab.getChildAt(1)).getText().toString());
            tab.performClick();
            TestSupport.settle();
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                assertEquals(fragment.getClass().getSimpleName(), fragment.getClass() == shown[i], fragment.isVisible());
            }
        }
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());

        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(activity.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void homeTabFillsFromServer() {
        TestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView homeRv = activity.findViewById(R.id.homeRv);
        TestSupport.waitFor("the home tab", () -> homeRv.getAdapter().getItemCount() == 9
                && ((GridView) homeRv.findViewById(R.id.typeGv)).getChildCount() == 5
                && ((ViewPager) homeRv.findViewById(R.id.viewPager)).getAdapter().getCount() > 0);

        LoopViewPagerAdapter banners = (LoopViewPagerAdapter) ((ViewPager) homeRv.findViewById(R.id.viewPager)).getAdapter();
        assertEquals(3, banners.getPagerCount());
        GridView types = homeRv.findViewById(R.id.typeGv);
        assertEquals("女装", ((TextView) types.getChildAt(0).findViewById(R.id.nameTv)).getText().toString());
        assertEquals("家居", ((TextView) types.getChildAt(4).findViewById(R.id.nameTv)).getText().toString());

        homeRv.scrollToPosition(1);
        TestSupport.waitFor("the first product", () -> homeRv.findViewHolderForAdapterPosition(1) != null);
        View first = homeRv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("夏季碎花雪纺连衣裙 女中长款", ((TextView) first.findViewById(R.id.nameTv)).getText().toString());
        assertEquals(activity.getString(R.string.money_num, "89.9"), ((TextView) first.findViewById(R.id.beforeTv)).getText().toString());
    }
}
