/*
 * Reply of classify: the product categories as an array in data.
 */
package com.mineto.model.product;

import com.mineto.net.retrofit.data.BaseResponse;

public class TypeResponse extends BaseResponse {
    public Type[] data;
}
