package com.mineto.model.user;

import com.mineto.net.retrofit.data.BaseResponse;

public class SmsResponse extends BaseResponse {
    public Sms data;

    public static class Sms {
        public String code;
    }
}
