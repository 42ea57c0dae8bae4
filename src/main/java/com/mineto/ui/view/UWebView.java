package com.mineto.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView with JavaScript on, since pages get script injected after they load.
 */
public class UWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public UWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
