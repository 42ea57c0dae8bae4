/*
 * Reply of login: data carries the token, login_type and shareurl that LoginActivity stores, plus
 * the user's Info.
 */
package com.mineto.model.user;

import com.mineto.net.retrofit.data.BaseResponse;

public class LoginResponse extends BaseResponse {
    public Login data;

    public static class Login {
        public String token;
        public int login_type;
        public String shareurl;
        public Info info;
    }
}
