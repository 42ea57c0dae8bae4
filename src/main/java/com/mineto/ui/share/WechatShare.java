package com.mineto.ui.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.mineto.R;

/**
 * Shares to WeChat: scene 0 sends to a friend, scene 1 posts to moments.
 */
public class WechatShare {
    private static final String PACKAGE = "com.tencent.mm";
    private static final String FRIEND_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String MOMENT_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    private final ShareSender sender;

    public WechatShare(Activity activity) {
        sender = new ShareSender(activity);
    }

    public void shareContentWX(String text, int scene) {
        sender.sendText(PACKAGE, scene == 1 ? MOMENT_UI : FRIEND_UI, text, R.string.no_weixin);
    }

    public void shareImageWX(Bitmap bitmap, int scene) {
        sender.sendImage(PACKAGE, scene == 1 ? MOMENT_UI : FRIEND_UI, bitmap, R.string.no_weixin);
    }
}
