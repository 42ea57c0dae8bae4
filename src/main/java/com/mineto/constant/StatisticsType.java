/*
 * Declares the analytics event ids as plain strings. There is one for taking a coupon and fifteen
 * share events: for each share target (weixin, moment, weibo, qq, qzone), one for a picture, one
 * for text and one for the app.
 */
package com.mineto.constant;

/**
 * Umeng event ids passed to MobclickAgent.onEvent.
 */
public class StatisticsType {
    public static final String GET_COUPON = "get_coupon";

    /**
     * Picture shares, one id per target. The text and app groups below repeat the same five
     * targets in the same order.
     */
    public static final String WEIXIN_SHARE_PIC = "weixin_share_pic";
    public static final String MOMENT_SHARE_PIC = "moment_share_pic";
    public static final String WEIBO_SHARE_PIC = "weibo_share_pic";
    public static final String QQ_SHARE_PIC = "qq_share_pic";
    public static final String QZONE_SHARE_PIC = "qzone_share_pic";

    public static final String WEIXIN_SHARE_TEXT = "weixin_share_text";
    public static final String MOMENT_SHARE_TEXT = "moment_share_text";
    public static final String WEIBO_SHARE_TEXT = "weibo_share_text";
    public static final String QQ_SHARE_TEXT = "qq_share_text";
    public static final String QZONE_SHARE_TEXT = "qzone_share_text";

    /**
     * The string itself is what the analytics records, so editing one of these starts counting
     * under a new event.
     */
    public static final String WEIXIN_SHARE_APP = "weixin_share_app";
    public static final String MOMENT_SHARE_APP = "moment_share_app";
    public static final String WEIBO_SHARE_APP = "weibo_share_app";
    public static final String QQ_SHARE_APP = "qq_share_app";
    public static final String QZONE_SHARE_APP = "qzone_share_app";
}
