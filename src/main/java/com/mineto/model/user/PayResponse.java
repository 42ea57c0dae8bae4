/*
 * Reply of getRecInfo: the payee's truename and alipay account, both as strings.
 */
package com.mineto.model.user;

import com.mineto.net.retrofit.data.BaseResponse;

public class PayResponse extends BaseResponse {
    public PayInfo data;

    public static class PayInfo {
        public String truename;
        public String alipay;
    }
}
