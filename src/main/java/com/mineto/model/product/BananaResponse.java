/*
 * Reply of the banner call: result, plus the banners as an array.
 */
package com.mineto.model.product;

import com.mineto.net.retrofit.data.BaseResponse;

public class BananaResponse extends BaseResponse {
    public Banana[] data;
}
