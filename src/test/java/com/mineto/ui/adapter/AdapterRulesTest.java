/*
 * Checks adapter rules with plain objects and one Robolectric activity. The home and sub adapters
 * accept a recommend batch only when it holds an id they lack, and the share adapter is empty
 * before its images are set. The looping banner adapter maps thousands of pager positions onto a
 * few banners and dots, and goes back to a middle page when auto-turning passes the end or the
 * list changes.
 */
package com.mineto.ui.adapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.mineto.constant.Extra;
import com.mineto.model.product.Banana;
import com.mineto.model.product.Recommend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {

    /**
     * Builds recommends that differ only in the given ids.
     */
    private static Recommend[] page(long... ids) {
        Recommend[] page = new Recommend[ids.length];
        for (int i = 0; i < ids.length; i++) {
            page[i] = new Recommend();
            page[i].id = ids[i];
        }
        return page;
    }

    @Test
    public void recommendListsTakeOnlyBatchesWithNewItems() {
        HomeAdapter home = new HomeAdapter();
        SubAdapter sub = new SubAdapter();
        assertTrue(home.setRecommendList(page(1, 2)));
        assertTrue(sub.setRecommendList(page(1, 2)));
        // The same ids in another order count as nothing new, so both adapters refuse the batch.
        assertFalse(home.setRecommendList(page(2, 1)));
        assertFalse(sub.setRecommendList(page(2, 1)));
        assertTrue(home.setRecommendList(page(3)));
        // Three distinct ids give the home adapter four items, while the sub adapter has two for
        // its two ids, so home counts one item beyond its recommends.
        assertEquals(4, home.getItemCount());
        assertEquals(2, sub.getCount());
    }

    @Test
    public void shareListIsEmptyBeforeItsImagesAreSet() {
        assertEquals(0, new ShareAdapter(null).getItemCount());
    }

    @Test
    public void bannerLoopMapsPagesToItemsAndDots() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        LinearLayout dots = new LinearLayout(activity);
        LoopViewPagerAdapter adapter = new LoopViewPagerAdapter(pager, dots, true);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(adapter);
        List<Banana> banners = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            banners.add(new Banana());
            // Each banner's other value, 10 to 12, is what a click passes on as the detail id.
            banners.get(i).other = "" + (10 + i);
        }
        adapter.setList(banners);
        assertEquals(3, dots.getChildCount());
        // Three banners give 3000 pages and a start at 1500; 1500 % 3 = 0, so the first dot is
        // lit.
        assertEquals(3000, adapter.getCount());
        assertEquals(1500, pager.getCurrentItem());
        assertTrue(dots.getChildAt(0).isActivated());

        ((View) adapter.instantiateItem(pager, 2998)).performClick();
        assertEquals("11", shadowOf(activity).getNextStartedActivity().getStringExtra(Extra.DETAIL_ID));
        pager.setCurrentItem(2999, false);
        assertTrue(dots.getChildAt(2).isActivated());
        assertFalse(dots.getChildAt(0).isActivated());
        adapter.start();
        // From the last page, 2999, the next automatic turn within 3.1 s goes back to the middle
        // page 1500 rather than past the end.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1500, pager.getCurrentItem());
        assertTrue(dots.getChildAt(0).isActivated());

        pager.setCurrentItem(1502, false);
        adapter.setList(banners.subList(0, 2));
        assertEquals(2, dots.getChildCount());
        // After the list shrinks to two, the pager moves from 1502 to 1000, and 1000 % 2 = 0 is
        // the first banner again.
        assertEquals(1000, pager.getCurrentItem());
        assertTrue(dots.getChildAt(0).isActivated());
    }
}
