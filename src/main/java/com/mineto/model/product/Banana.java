package com.mineto.model.product;

/**
 * A banner: its picture and, in other, the id of the product it opens.
 */
public class Banana {
    public String photo;
    public String other;
}
