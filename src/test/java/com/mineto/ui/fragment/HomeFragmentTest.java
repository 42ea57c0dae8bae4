/*
 * Runs the home tab of MainActivity under Robolectric against the TestSupport server. It first
 * waits for the product list, type grid and banner dots to fill. It then checks the grid spans,
 * the banner targets, that banner turning pauses while another tab shows and resumes on return, a
 * product's text and click, and loading a second page when the list is scrolled to its end.
 */
package com.mineto.ui.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mineto.R;
import com.mineto.TestSupport;
import com.mineto.constant.Extra;
import com.mineto.ui.activity.DetailActivity;
import com.mineto.ui.activity.MainActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void homeTabFillsFromServerTurnsBannersAndOpens() {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        RecyclerView rv = main.findViewById(R.id.homeRv);
        // Nine list items, five type cells and three dots together mean every part of the first
        // load is shown.
        TestSupport.waitFor("the home lists", () -> rv.getAdapter().getItemCount() == 9
                && main.findViewById(R.id.typeGv) != null && ((GridView) main.findViewById(R.id.typeGv)).getChildCount() == 5
                && ((ViewGroup) main.findViewById(R.id.indicators)).getChildCount() == 3);
        ViewPager pager = main.findViewById(R.id.viewPager);
        ViewGroup dots = main.findViewById(R.id.indicators);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) rv.getLayoutManager()).getSpanSizeLookup();
        // Position 0 takes both columns, while a product takes one.
        assertEquals(2, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));

        Set<String> ids = new HashSet<>();
        // The pager may hold more children than there are banners, so the ids are gathered in a
        // set.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            ids.add(next(shadow, DetailActivity.class).getStringExtra(Extra.DETAIL_ID));
        }
        assertEquals(new HashSet<>(Arrays.asList("10001", "10013", "10009")), ids);

        TestSupport.tab(main, 1);
        int shown = pager.getCurrentItem();
        assertTrue(dots.getChildAt(shown % 3).isActivated());
        // While tab 1 shows, 6.1 s pass with no turn; back on tab 0, 3.1 s bring exactly one.
        turn(6100);
        assertEquals(shown, pager.getCurrentItem());
        TestSupport.tab(main, 0);
        turn(3100);
        assertEquals(shown + 1, pager.getCurrentItem());
        assertTrue(dots.getChildAt((shown + 1) % 3).isActivated());
        assertFalse(dots.getChildAt(shown % 3).isActivated());

        rv.scrollToPosition(1);
        TestSupport.settle();
        View first = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("夏季碎花雪纺连衣裙 女中长款", TestSupport.text(first, R.id.nameTv));
        assertEquals(main.getString(R.string.money_num, "89.9"), TestSupport.text(first, R.id.beforeTv));
        first.performClick();
        assertEquals("10001", next(shadow, DetailActivity.class).getStringExtra(Extra.DETAIL_ID));
        // Scrolling to the last of the nine items asks for the next page, which brings eight more.
        rv.smoothScrollToPosition(8);
        TestSupport.waitFor("the second page", () -> rv.getAdapter().getItemCount() == 17);
    }

    /**
     * Moves the main looper's clock forward, running the turns and posts that fall due in that
     * time.
     */
    private static void turn(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Takes the next started intent and fails unless it opens cls.
     */
    private static Intent next(ShadowActivity shadow, Class<?> cls) {
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
