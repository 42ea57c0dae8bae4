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
    private static String baseUrl;
    private static ApiService api;
    private static Info userInfo;

    public static void init(Context context) {
        baseUrl = context.getString(R.string.server_url);
        api = null;
    }

    public static synchronized ApiService getApi() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return api;
    }

    public static Info getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(Info info) {
        userInfo = info;
    }
}
