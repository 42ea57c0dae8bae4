package com.mineto.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's token, login_type and shareurl in SharedPreferences, which outlive the process.
 * A key never saved reads as "".
 */
public class SpUtil {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("mineto", Context.MODE_PRIVATE);
    }

    public static String find(String key) {
        return sp.getString(key, "");
    }

    public static void save(String key, String value) {
        sp.edit().putString(key, value).commit();
    }
}
