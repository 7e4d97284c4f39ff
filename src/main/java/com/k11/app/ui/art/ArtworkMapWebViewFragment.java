/*
 * Web view screen whose client is a beacon-bridging BridgeWebViewClient, kept in a field so
 * onDestroy can unregister its scan callback from the beacon manager and empty its beacon list.
 * onPause loads a blank page, so the map page stops whenever the screen leaves the foreground.
 */
package com.k11.app.ui.art;

import android.os.Bundle;
import android.webkit.WebViewClient;

import com.caldenex.beacon.BeaconManagerFacade;
import com.caldenex.beacon.BridgeWebViewClient;
import com.k11.app.ui.misc.WebViewFragment;

public class ArtworkMapWebViewFragment extends WebViewFragment {

	/**
	 * Passes the page address under the "url" argument key, returning the base type.
	 */
	public static WebViewFragment newInstance(String url) {
		Bundle args = new Bundle();
		args.putString("url", url);
		ArtworkMapWebViewFragment fragment = new ArtworkMapWebViewFragment();
		fragment.setArguments(args);
		return fragment;
	}

	BridgeWebViewClient mWebViewClient = new BridgeWebViewClient();

	@Override protected WebViewClient getWebViewClient() {
		return mWebViewClient;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The callback is removed before the field is cleared; clearing first would hand null to
		// removeRangeNotifier.
		BeaconManagerFacade.getInstance().removeRangeNotifier(mWebViewClient.scanCallback);
		mWebViewClient.scanCallback = null;
		mWebViewClient.beacons.clear();
		mWebViewClient.beacons = null;
	}

	@Override
	public void onPause() {
		super.onPause();

		mWebView.loadUrl("about:blank");

	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
