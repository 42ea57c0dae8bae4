/*
 * Opens the coupon web page with a fallback goods page and checks how app links are handled. With
 * no app for a link's scheme, the fallback page is loaded and the activity stays; once an app is
 * installed for the scheme, the link is handed to it through an ACTION_VIEW intent and the
 * activity finishes. Back goes back in the page history while there is one, and the back arrow
 * closes the screen.
 */
package com.mineto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mineto.R;
import com.mineto.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    /**
     * The base URL uses the test server's port; the field is set for each test instance, so the
     * server is running before any page loads.
     */
    private final String base = "http://localhost:" + TestSupport.server().port() + "/";

    /** The coupon page as the product page's "get coupon" opens it. */
    private WebviewActivity open() {
        Bundle bundle = new Bundle();
        // The first URL is loaded at once; the second is what the page falls back to when an app
        // link cannot be opened.
        bundle.putString(WebviewActivity.URL_EXTRA_1, base + "coupon/10001.html");
        bundle.putString(WebviewActivity.URL_EXTRA_2, base + "goods/10001.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
    }

    @Test
    public void loadsCouponPageAndHandsAppLinksToAnAppElseFallsBack() throws Exception {
        WebviewActivity activity = open();
        WebView wv = activity.findViewById(R.id.wv);
        assertEquals(base + "coupon/10001.html", shadowOf(wv).getLastLoadedUrl());
        assertTrue(wv.getSettings().getJavaScriptEnabled());
        WebViewClient client = shadowOf(wv).getWebViewClient();
        String weixin = "weixin://dl/business/?t=10001";
        // No app handles the weixin scheme yet, so starting that page loads the goods page
        // instead.
        client.onPageStarted(wv, weixin, null);
        assertEquals(base + "goods/10001.html", shadowOf(wv).getLastLoadedUrl());
        // The coupon page is loaded again so the next link starts from the same state.
        wv.loadUrl(base + "coupon/10001.html");
        String pdd = "pinduoduo://com.xunmeng.pinduoduo/goods.html?goods_id=10001";
        // The pinduoduo link is taken over from the WebView, but with no app for it the result is
        // again the goods page.
        assertTrue(client.shouldOverrideUrlLoading(wv, pdd));
        client.onPageStarted(wv, pdd, null);
        assertEquals(base + "goods/10001.html", shadowOf(wv).getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        // The filter registers an app for the weixin scheme, so the same link now goes to that
        // app, with the link as its data, and the screen finishes.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("weixin");
        TestSupport.install("com.tencent.mm/.WebEntry", filter);
        client.shouldOverrideUrlLoading(wv, weixin);
        client.onPageStarted(wv, weixin, null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(weixin, started.getDataString());
        assertTrue(activity.isFinishing());

        WebviewActivity again = open();
        WebView history = again.findViewById(R.id.wv);
        // Faking a page history makes back go back once and keep the screen open; the arrow closes
        // it regardless of history.
        shadowOf(history).setCanGoBack(true);
        // Back goes back a page while there is one.
        assertTrue(again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(history).getGoBackInvocations());
        assertFalse(again.isFinishing());
        TestSupport.click(again, R.id.arrowLeftIv);
        assertTrue(again.isFinishing());
    }
}
