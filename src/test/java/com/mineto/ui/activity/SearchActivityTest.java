/*
 * Opens search from the main screen and checks the hot-word area, the empty-query hint, a search
 * started from a hot word, paging of a typed search, and opening a result. A second test removes
 * the hot words from the test server's data to check that the hot-word area hides when the reply
 * has none.
 */
package com.mineto.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mineto.R;
import com.mineto.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * A 200dp width makes the eight hot words wrap onto several rows, and a 2000dp height gives room
 * for every row and grid cell.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w200dp-h2000dp")
public class SearchActivityTest {

    @Test
    public void searchesHotWordsAndTypedKeys() {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.searchTv).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewGroup flow = search.findViewById(R.id.flowLy);
        GridView grid = search.findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = search.findViewById(R.id.swipeToLoadLayout);
        TestSupport.waitFor("the hot words", () -> flow.getChildCount() == 8 && flow.getHeight() > 0);
        // The eighth word sitting lower than the first shows that the words wrapped, and its
        // bottom inside the container shows the container is tall enough for all rows.
        assertTrue(flow.getChildAt(7).getTop() > flow.getChildAt(0).getTop());
        assertTrue(flow.getChildAt(7).getBottom() <= flow.getHeight());

        search.findViewById(R.id.btnIv).performClick();
        assertEquals(search.getString(R.string.search_key_no_empty), ShadowToast.getTextOfLatestToast());
        // An empty query only gives a hint; the result area stays hidden.
        assertEquals(View.GONE, swipe.getVisibility());

        // Tapping the fifth hot word fills the search box and searches; its single result replaces
        // the hot-word area.
        flow.getChildAt(4).performClick();
        assertEquals("耳机", ((EditText) search.findViewById(R.id.searchEt)).getText().toString());
        TestSupport.waitFor("the hot word's results", () -> grid.getCount() == 1 && !swipe.isRefreshing());
        assertEquals(View.GONE, search.findViewById(R.id.flowLl).getVisibility());

        ((EditText) search.findViewById(R.id.searchEt)).setText("女");
        search.findViewById(R.id.btnIv).performClick();
        TestSupport.waitFor("the first page", () -> grid.getCount() == 8 && !swipe.isRefreshing());
        // Dragging the grid 300 pixels upward at its end loads the next page, taking the count
        // from 8 to 9.
        TestSupport.drag(grid, -300);
        TestSupport.waitFor("the next page", () -> !swipe.isLoadingMore());
        assertEquals(9, grid.getCount());

        grid.performItemClick(grid.getChildAt(8), 8, 0);
        // The ninth result opens the product page for id 10025.
        TestSupport.assertOpens(shadowOf(search).getNextStartedActivity(), "10025");
    }

    @Test
    public void hotWordsReplyWithoutDataHidesThem() {
        // The test server's JSON data is reached by reflection, and the "hot" entry is removed so
        // the server replies without it.
        JsonObject data = ReflectionHelpers.getField(TestSupport.server(), "data");
        JsonElement hot = data.remove("hot");
        try {
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
            TestSupport.waitFor("the hot words hidden", () -> search.findViewById(R.id.flowLl).getVisibility() == View.GONE);
        } finally {
            // The entry is put back even on failure, because the same server data is used by the
            // other tests.
            data.add("hot", hot);
        }
    }
}
