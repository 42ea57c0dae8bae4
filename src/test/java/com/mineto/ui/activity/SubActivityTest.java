package com.mineto.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.mineto.R;
import com.mineto.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SubActivityTest {

    @Test
    public void categoryLoadsPagesRefreshesAndOpens() {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor("the categories", () -> main.findViewById(R.id.typeGv) != null
                && ((GridView) main.findViewById(R.id.typeGv)).getChildCount() == 5);
        GridView types = main.findViewById(R.id.typeGv);
        types.performItemClick(types.getChildAt(0), 0, 0);
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        GridView grid = sub.findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = sub.findViewById(R.id.swipeToLoadLayout);
        assertEquals("女装", ((TextView) sub.findViewById(R.id.titleTv)).getText().toString());
        TestSupport.waitFor("the first page", () -> grid.getCount() == 8 && !swipe.isRefreshing());

        TestSupport.drag(swipe, 300);
        assertTrue(swipe.isRefreshing());
        TestSupport.waitFor("the refresh", () -> !swipe.isRefreshing());
        assertEquals(8, grid.getCount());

        TestSupport.drag(grid, -300);
        assertTrue(swipe.isLoadingMore());
        TestSupport.waitFor("the next page", () -> !swipe.isLoadingMore());
        assertEquals(9, grid.getCount());

        grid.performItemClick(grid.getChildAt(8), 8, 0);
        TestSupport.assertOpens(shadowOf(sub).getNextStartedActivity(), "10025");
    }
}
