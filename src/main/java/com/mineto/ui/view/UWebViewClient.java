package com.mineto.ui.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens every link inside the same web view instead of handing it to a browser.
 */
public class UWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
