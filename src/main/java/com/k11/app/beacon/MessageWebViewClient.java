package com.k11.app.beacon;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MessageWebViewClient extends WebViewClient {

    final MessageInfoFragment fragment;

    MessageWebViewClient(MessageInfoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returning true after loadUrl keeps every link inside this WebView.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // all done here, we don't use normal web browser!
        return true;
    }
}
