package com.mineto.model.product;

/**
 * A product category.
 */
public class Type {
    public int opt_id;
    public String opt_name;
}
