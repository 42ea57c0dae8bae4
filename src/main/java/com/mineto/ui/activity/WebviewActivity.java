/*
 * Loads the url_1 extra in a web view and reacts to page events through MyWebViewClient. While
 * this activity is on top, pages on two specific https hosts show a loading dialog when they
 * start. When they finish, those pages become visible and get a script that keeps scrolling at
 * least 40 pixels down. Links whose URL contains either of two app schemes are passed to an
 * installed app that can view them, which closes this screen; if no app can, the url_2 extra is
 * loaded instead. The back key walks back through the web history before it leaves the activity.
 */
package com.mineto.ui.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mineto.R;
import com.mineto.base.BaseActivity;
import com.mineto.ui.view.LoadDialog;
import com.mineto.ui.view.UWebView;
import com.mineto.ui.view.UWebViewClient;

import java.util.List;

public class WebviewActivity extends BaseActivity  {

    @BindView(R.id.wv)
    UWebView wv;
    /**
     * Shown when a page starts and dismissed when it finishes, in both cases only while this
     * activity is the top activity.
     */
    LoadDialog loadDialog = null;
    /**
     * Intent extra keys: the first page to load, and the fallback page used when no app handles an
     * app-scheme link.
     */
    public static  String URL_EXTRA_1 = "url_extra_1";
    public static  String URL_EXTRA_2 = "url_extra_2";
    private String url_1;
    private String url_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        // Both extras are read before initViews loads url_1.
        Bundle bundle = getIntent().getExtras();
        url_1 = bundle.getString(URL_EXTRA_1);
        url_2 = bundle.getString(URL_EXTRA_2);

        initViews();
        loadDialog = new LoadDialog(this,getString(R.string.loading));
        loadDialog.setCanceledOnTouchOutside(false);

    }

    @OnClick(R.id.arrowLeftIv)
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.arrowLeftIv:
                finish();
                break;
        }
    }

    /**
     * Compares this class with the top activity of the most recent running task, and returns false
     * when no task is reported.
     */
    private boolean getIsVisibleToUser(){

        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos!=null && runningTaskInfos.size()>0){
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            return getClass().getName().equals(topActivity.getClassName());
        }
        return false;
    }

    private void initViews() {
        // The client is set before loadUrl so that events for the first page reach it.
        wv.setWebViewClient(new MyWebViewClient());
        wv.loadUrl(url_1);


    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the previous web page while there is one; only on the first page does it
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
            wv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private class MyWebViewClient extends UWebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (getIsVisibleToUser()
                    && (url.contains("https://a.toutiaonanren.com") || url.contains("https://mobile.yangkeduo.com"))) {

                // isFinishing keeps a dialog from being shown for an activity that is closing.
                if (loadDialog!= null&&!isFinishing()) {
                    loadDialog.show();
                }
            }else if (url.contains("pinduoduo://")|| url.contains("weixin")) {
                // Hand app-scheme links to an installed app, otherwise fall back to the web page
                // url_2; loading the link itself again would start this over and over.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // MATCH_DEFAULT_ONLY limits the match to activities that accept the default
                // category, which are the ones this implicit intent can start.
                List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfoList.size()>0) {
                    startActivity(intent);
                    // Closes this screen once the link has been handed to the other app.
                    finish();
                } else if (url.contains("pinduoduo://")) {
                    view.loadUrl(url_2);
                } else {
                    view.loadUrl(url_2);
                }
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Visibility is restored here because the app-scheme branch below may have hidden the
            // web view.
            if (url.contains("https://a.toutiaonanren.com") || url.contains("https://mobile.yangkeduo.com")) {
                wv.setVisibility(View.VISIBLE);
                // Keeps the page scrolled at least 40px down from its top
                view.loadUrl("javascript:(function(){var x = document.getElementsByClassName(\"js-content mock_input_wrap\");x = x[0];var wTop=40;window.scrollTo(0,wTop);window.onscroll = function(e){var e =e || window.event;var scrolltop=document.documentElement.scrollTop||document.body.scrollTop;if(scrolltop < wTop) {window.scrollTo(0,wTop);}};})()");
            } else if (url.contains("pinduoduo://")|| url.contains("weixin")) {
                // Hides the view so the scheme page is not shown while the app switch or fallback
                // load happens.
                wv.setVisibility(View.GONE);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfoList.size()>0) {
                    startActivity(intent);
                    finish();
                } else if (url.contains("pinduoduo://")) {
                    view.loadUrl(url_2);
                } else {
                    view.loadUrl(url_2);
                }

            }

            // Dismisses on every finished page while this activity is on top, including pages that
            // never showed the dialog.
            if(getIsVisibleToUser()) {
                if (!isFinishing())
                    loadDialog.dismiss();
            }

        }
    }
}
