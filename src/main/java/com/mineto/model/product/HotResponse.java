/*
 * Reply of the hot call: data is a plain array of strings.
 */
package com.mineto.model.product;

import com.mineto.net.retrofit.data.BaseResponse;

public class HotResponse extends BaseResponse {
    public String[] data;
}
