/*
 * Holds one WebView from view creation to destruction. onViewCreated binds it and turns on
 * JavaScript and the client from getWebViewClient. onActivityCreated then loads the url argument
 * if there is one. onPause and onResume forward the lifecycle to the WebView. Subclasses can
 * override getWebViewClient to change link handling.
 */
package com.k11.app.ui.misc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.ScreenName;

/**
 * Shows the page whose URL arrives under "url". Subclasses may inflate a layout of their own; it
 * needs a WebView with the id webview.
 */
@ScreenName(value = "Web Page")
public class WebViewFragment extends BaseFragment {

    protected WebView mWebView;

    /**
     * The URL is kept in the arguments, so it is still there when the fragment is re-created.
     */
    public static WebViewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** Links open inside the fragment's web view. */
    protected WebViewClient getWebViewClient() {
        return new WebViewClient();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView = (WebView) view.findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(getWebViewClient());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String url = getArguments().getString("url");
        // A null url argument leaves the web view blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mWebView is set only once the view has been created; the null check covers a fragment
        // destroyed before that.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }
}
