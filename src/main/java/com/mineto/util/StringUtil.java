package com.mineto.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.mineto.R;

/**
 * Text helpers.
 */
public class StringUtil {

    /**
     * Puts the share text on the clipboard and tells the user it was copied.
     */
    public static void copyTextShare(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("share", text));
        Toast.makeText(context, context.getString(R.string.copy_done), Toast.LENGTH_SHORT).show();
    }
}
