package com.mineto.net.retrofit;

import android.content.Context;

import com.mineto.R;
import com.mineto.model.user.Info;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit client for the server named by the server_url setting, and the logged-in
 * user's cached Info.
 */
public class ApiRequest {
    private static ApiService api;
    private static Info userInfo;

    public static void init(Context context) {
        api = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static ApiService getApi() {
        return api;
    }

    public static Info getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(Info info) {
        userInfo = info;
    }
}
