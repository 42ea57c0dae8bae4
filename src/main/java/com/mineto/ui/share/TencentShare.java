package com.mineto.ui.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.mineto.R;

/**
 * Shares to QQ (a chat) and to QZone.
 */
public class TencentShare {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String QQ_UI = "com.tencent.mobileqq.activity.JumpActivity";
    private static final String QZONE_PACKAGE = "com.qzone";

    private final ShareSender sender;

    public TencentShare(Activity activity) {
        sender = new ShareSender(activity);
    }

    public void shareQQ(String text) {
        sender.sendText(QQ_PACKAGE, QQ_UI, text, R.string.no_qq);
    }

    public void shareQQ(Bitmap bitmap) {
        sender.sendImage(QQ_PACKAGE, QQ_UI, bitmap, R.string.no_qq);
    }

    public void shareQZone(Bitmap bitmap) {
        sender.sendImage(QZONE_PACKAGE, null, bitmap, R.string.no_qzone);
    }

    /**
     * Posts the title, content and link as text. A share intent carries no web pictures, so the
     * images are not sent; the link leads to them.
     */
    public void shareQZone(String title, String content, String url, String[] images) {
        sender.sendText(QZONE_PACKAGE, null, title + "\n" + content + "\n" + url, R.string.no_qzone);
    }
}
