package com.mineto.model.product;

/**
 * An order: sys_order_status 1 is valid, 2 invalid; yongjin is the user's earnings.
 */
public class History {
    public String goods_name;
    public int sys_order_status;
    public double orderAmount;
    public double yongjin;
    public String goods_thumbnail_url;
}
