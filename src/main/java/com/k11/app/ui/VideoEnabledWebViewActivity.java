/*
 * Loads the url extra in a JavaScript-enabled WebView. Its chrome client moves a page's
 * full-screen video view into the video layout and back out. mCustomView is non-null exactly while
 * such a view is shown. onBackPressed reads it to choose between leaving full screen and normal
 * Back handling, and onDestroy destroys the WebView.
 */
package com.k11.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.k11.app.R;

/**
 * Shows the page at the "url" extra in a WebView; a video the page puts full screen is shown in
 * the video layout over the page until it leaves full screen or Back is pressed.
 */
public class VideoEnabledWebViewActivity extends Activity {

    private View mNonVideoLayout;
    private ViewGroup mVideoLayout;
    private WebView mWebView;
    /**
     * Set in onShowCustomView and cleared in onHideCustomView; the null checks in onHideCustomView
     * and onBackPressed both rest on this.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private WebChromeClient mChromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_webplayer);
        mNonVideoLayout = findViewById(R.id.nonVideoLayout);
        mVideoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mChromeClient = new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                mCustomView = view;
                mCustomViewCallback = callback;
                mVideoLayout.addView(view);
                mVideoLayout.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the page's layout in place underneath the
                // video.
                mNonVideoLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onHideCustomView() {
                if (mCustomView != null) {
                    mVideoLayout.removeView(mCustomView);
                    mVideoLayout.setVisibility(View.GONE);
                    mNonVideoLayout.setVisibility(View.VISIBLE);
                    // The WebView is told the view is hidden only after it has been removed.
                    // mCustomView is cleared last, so a second call does nothing.
                    mCustomViewCallback.onCustomViewHidden();
                    mCustomView = null;
                }
            }
        };
        mWebView.setWebChromeClient(mChromeClient);
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (mCustomView != null) {
            mChromeClient.onHideCustomView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }
}
