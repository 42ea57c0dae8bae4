/*
 * Drives the order-history screen against the test server and checks three tabs in turn: titles,
 * paged row counts, row contents on the first and invalid tabs, and that the back arrow finishes
 * the activity. tab() selects a pager page and reaches the ListView inside the nested page
 * fragment, and scrollToEnd() imitates a user reaching the last row, which is what makes the list
 * ask for its next page.
 */
package com.mineto.ui.activity;

import static com.mineto.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.mineto.R;
import com.mineto.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /**
     * Looks up the outer fragment by tag "0", then the page fragment by the
     * "android:switcher:<pager id>:<position>" tag that FragmentPagerAdapter gives its pages;
     * settle() has to run first so the newly selected page is attached and has a view.
     */
    private static ListView tab(HistoryActivity activity, ViewPager pager, int position) {
        pager.setCurrentItem(position);
        TestSupport.settle();
        Fragment pages = activity.getSupportFragmentManager().findFragmentByTag("0");
        return pages.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position)
                .getView().findViewById(R.id.swipe_target);
    }

    private static void scrollToEnd(ListView list) {
        // Selecting the last row does not fire scroll callbacks under Robolectric, so the idle
        // state is sent to the list's own scroll listener, which is what loads more.
        list.setSelection(list.getCount() - 1);
        TestSupport.settle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void tabsListOrdersByStatusPageByPage() {
        TestSupport.login();
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        String[] titles = {"全部订单", "有效订单", "无效订单"};
        // Expected totals per tab; the first page shows at most 8 rows, so tab 0 goes 8 then 10,
        // tab 1 shows all 7 at once, and tab 2 shows all 3.
        int[] counts = {10, 7, 3};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
            ListView list = tab(activity, pager, i);
            TestSupport.waitFor("the first page", () -> list.getCount() > 0);
            assertEquals(Math.min(8, counts[i]), list.getCount());
            scrollToEnd(list);
            int count = counts[i];
            TestSupport.waitFor("the next page", () -> list.getCount() == count);
            // A second scroll once the total is reached must not add rows, so paging stops at the
            // server's end.
            scrollToEnd(list);
            TestSupport.settle();
            assertEquals(count, list.getCount());
        }

        // Going back to tab 0 waits for laid-out rows, since the row views are read directly and
        // not through the adapter.
        ListView all = tab(activity, pager, 0);
        TestSupport.waitFor("the list again", () -> all.getChildCount() > 0);
        View row = all.getChildAt(0);
        assertEquals("每日坚果混合果仁 30袋礼盒装", text(row, R.id.nameTv));
        assertEquals("有效", text(row, R.id.statusTv));
        assertEquals("订单金额：¥59.9", text(row, R.id.orderMoneyTv));
        assertEquals("预估佣金：¥3.9", text(row, R.id.orderYouMoney));
        TestSupport.waitFor("the picture", () -> ((ImageView) row.findViewById(R.id.itemIv)).getDrawable() != null);
        ListView invalid = tab(activity, pager, 2);
        TestSupport.waitFor("the invalid list", () -> invalid.getChildCount() > 0);
        assertEquals("无效", text(invalid.getChildAt(0), R.id.statusTv));

        // The back arrow finishes the screen.
        activity.findViewById(R.id.arrowLeftIv).performClick();
        assertTrue(activity.isFinishing());
    }
}
