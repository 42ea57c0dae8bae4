package com.mineto.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.mineto.R;
import com.mineto.TestSupport;
import com.mineto.constant.Extra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SubActivityTest {

    /** Drags from the middle of the view by dy pixels, as a finger does. */
    static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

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

        drag(swipe, 300);
        assertTrue(swipe.isRefreshing());
        TestSupport.waitFor("the refresh", () -> !swipe.isRefreshing());
        assertEquals(8, grid.getCount());

        drag(grid, -300);
        assertTrue(swipe.isLoadingMore());
        TestSupport.waitFor("the next page", () -> !swipe.isLoadingMore());
        assertEquals(9, grid.getCount());

        grid.performItemClick(grid.getChildAt(8), 8, 0);
        assertOpens(shadowOf(sub).getNextStartedActivity(), "10025");
    }

    static void assertOpens(Intent detail, String id) {
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra(Extra.DETAIL_ID));
    }
}
