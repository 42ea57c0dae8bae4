/*
 * Reply of the detail call, carrying one product in data.
 */
package com.mineto.model.product;

import com.mineto.net.retrofit.data.BaseResponse;

public class DetailResponse extends BaseResponse {
    public Detail data;
}
