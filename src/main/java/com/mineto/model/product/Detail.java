package com.mineto.model.product;

import java.io.Serializable;

/**
 * One product as the detail call returns it. Handed between screens as a Serializable extra.
 */
public class Detail implements Serializable {
    public String goods_name;
    public String qr_code;
    public double original_price;
    public double coupon_discount;
    public double min_normal_price;
    public int sold_quantity;
    public double preearns;
    public String goods_desc;
    public String[] details;
    public String share_url;
    public String share_url_noopen;
    public String share_title;
    public String share_content;
}
