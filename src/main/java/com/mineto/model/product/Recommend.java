package com.mineto.model.product;

/**
 * A product in a list. Two items are the same product when their ids match.
 */
public class Recommend {
    public long id;
    public String goods_name;
    public int sold_quantity;
    public double min_normal_price;
    public double coupon_discount;
    public double preearns;
    public String goods_thumbnail_url;

    @Override
    public boolean equals(Object o) {
        return o instanceof Recommend && ((Recommend) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
