/*
 * Opens a category from the main screen and checks its title, the first page, pull-to-refresh,
 * loading the next page, and opening a product. A second test checks that grid cells whose names
 * take one or two lines all get the same height.
 */
package com.mineto.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/**
 * A 2000dp height lets every cell of the grid be laid out as a child view, which getChildAt(8)
 * relies on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SubActivityTest {

    @Test
    public void categoryLoadsPagesRefreshesAndOpens() {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The category grid exists only after the home fragment has built its view, so the lookup
        // is checked for null before its five cells are counted.
        TestSupport.waitFor("the categories", () -> main.findViewById(R.id.typeGv) != null
                && ((GridView) main.findViewById(R.id.typeGv)).getChildCount() == 5);
        GridView types = main.findViewById(R.id.typeGv);
        // The first category is 女装, which becomes the new screen's title.
        types.performItemClick(types.getChildAt(0), 0, 0);
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        GridView grid = sub.findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = sub.findViewById(R.id.swipeToLoadLayout);
        assertEquals("女装", ((TextView) sub.findViewById(R.id.titleTv)).getText().toString());
        TestSupport.waitFor("the first page", () -> grid.getCount() == 8 && !swipe.isRefreshing());

        // Dragging the layout down by 300 pixels starts a refresh, and afterwards the grid still
        // has 8 items, so a refresh replaces the page rather than appending it.
        TestSupport.drag(swipe, 300);
        assertTrue(swipe.isRefreshing());
        TestSupport.waitFor("the refresh", () -> !swipe.isRefreshing());
        assertEquals(8, grid.getCount());

        // Dragging the grid up starts loading more, and the next page adds one item, for 9.
        TestSupport.drag(grid, -300);
        assertTrue(swipe.isLoadingMore());
        TestSupport.waitFor("the next page", () -> !swipe.isLoadingMore());
        assertEquals(9, grid.getCount());

        grid.performItemClick(grid.getChildAt(8), 8, 0);
        // The ninth item opens product 10025.
        TestSupport.assertOpens(shadowOf(sub).getNextStartedActivity(), "10025");
    }

    /** GridView starts a row below its last cell, so a taller cell beside it would be covered. */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void cellsWithOneAndTwoLineNamesHaveOneHeight() {
        TestSupport.server();
        // The category is opened directly with its name and id, without going through the main
        // screen.
        Intent intent = new Intent().putExtra(Extra.SUB_TYPE, "女装").putExtra(Extra.SUB_ID, 1);
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        GridView grid = sub.findViewById(R.id.swipe_target);
        TestSupport.waitFor("the first page", () -> grid.getChildCount() == 8);
        // Counts cells by the number of lines in their name; the 360dp width makes some names fit
        // on one line and others wrap to two.
        int[] cellsWithLines = new int[3];
        for (int i = 0; i < grid.getChildCount(); i++) {
            cellsWithLines[((TextView) grid.getChildAt(i).findViewById(R.id.nameTv)).getLayout().getLineCount()]++;
            // Every cell must be as tall as the first, whatever its line count.
            assertEquals(grid.getChildAt(0).getHeight(), grid.getChildAt(i).getHeight());
        }
        // Both kinds of cell have to be present, or the equal-height check would prove nothing.
        assertTrue(cellsWithLines[1] > 0 && cellsWithLines[2] > 0);
    }
}
