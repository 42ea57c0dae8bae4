/*
 * Reply of the history call: one page of orders in data.
 */
package com.mineto.model.product;

import com.mineto.net.retrofit.data.BaseResponse;

public class HistoryResponse extends BaseResponse {
    public History[] data;
}
