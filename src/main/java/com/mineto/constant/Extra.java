/*
 * Each constant is a key for an Intent extra. The sending screen and the reading screen must use
 * the same text, so changing one renames the extra on both sides.
 */
package com.mineto.constant;

/**
 * Intent extra keys shared by the screens.
 */
public class Extra {
    public static final String DETAIL = "detail";
    public static final String DETAIL_ID = "detail_id";
    public static final String SNS_TYPE = "sns_type";
    public static final String SHARE_PATH = "share_path";
    public static final String SUB_TYPE = "sub_type";
    public static final String SUB_ID = "sub_id";
}
