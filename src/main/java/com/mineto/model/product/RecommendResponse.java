/*
 * Reply shared by recommend, search and classifypro: one page of products.
 */
package com.mineto.model.product;

import com.mineto.net.retrofit.data.BaseResponse;

public class RecommendResponse extends BaseResponse {
    public Recommend[] data;
}
