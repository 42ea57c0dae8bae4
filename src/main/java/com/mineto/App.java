package com.mineto;

import android.app.Application;

import com.mineto.data.SpUtil;
import com.mineto.net.retrofit.ApiRequest;

/**
 * Starts the stored settings and the server client before any screen opens.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SpUtil.init(this);
        ApiRequest.init(this);
    }
}
