package com.mineto.util;

import android.content.Context;

/**
 * Screen size conversions.
 */
public class ScreenUtil {

    /**
     * dp to pixels for this screen's density, rounded, e.g. 30 dp is 90 px at density 3.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
