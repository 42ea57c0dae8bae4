/*
 * Reply of drawingbalance: result from BaseResponse, plus the user's balance as a double.
 */
package com.mineto.model.product;

import com.mineto.net.retrofit.data.BaseResponse;

public class BalanceResponse extends BaseResponse {
    public Balance data;

    public static class Balance {
        public double balance;
    }
}
