package com.mineto.ui.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.mineto.R;

/**
 * Shares to Weibo, which picks its own receiving screen.
 */
public class WeiboShare {
    private static final String PACKAGE = "com.sina.weibo";

    private final ShareSender sender;

    public WeiboShare(Activity activity) {
        sender = new ShareSender(activity);
    }

    public void share(String text) {
        sender.sendText(PACKAGE, null, text, R.string.no_weibo);
    }

    public void share(Bitmap bitmap) {
        sender.sendImage(PACKAGE, null, bitmap, R.string.no_weibo);
    }
}
