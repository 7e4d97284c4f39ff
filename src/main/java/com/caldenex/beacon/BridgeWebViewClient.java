/*
 * Lets pages in a WebView ask the app for data through "caibeacon" URLs, and answers each one by
 * loading a JavaScript call to caibeaconBridgeService.response. The constructor registers a
 * WebScanCallback with the beacon manager facade. That callback fills the beacons collection from
 * every ranging result, and entries expire after five seconds unseen. URLs with any other scheme
 * are loaded in the same view.
 */
package com.caldenex.beacon;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldenex.beacon.request.RequestManager;
import com.caldenex.beacon.util.JsonUtil;

import org.altbeacon.beacon.RangeNotifier;

public final class BridgeWebViewClient extends WebViewClient {

    public RangeNotifier scanCallback;
    public ExpiringBeaconCollection beacons;

    public BridgeWebViewClient() {
        this.scanCallback = new WebScanCallback(this);
        // A 5000 ms timeout means a beacon missing from ranging results for more than five seconds
        // drops out of getAroundBeacons answers.
        this.beacons = new ExpiringBeaconCollection(5000L);
        BeaconManagerFacade.getInstance().addRangeNotifier(this.scanCallback);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();

        // The scheme match ignores case. The host names the request, and a host not listed below
        // gets no reply.
        if (scheme.equalsIgnoreCase("caibeacon")) {
            String host = uri.getHost();
            switch (host) {
                case "getServerUrl":
                    BeaconConfig config = BeaconConfig.getInstance();
                    if (config != null) {
                        // Only the scheme and authority of apiUrl are sent back, so any path in
                        // the configured URL is dropped.
                        uri = Uri.parse(config.apiUrl);
                        String jsFunction = "javascript:caibeaconBridgeService.response(\"getServerUrl\", null, \"%s\")";
                        view.loadUrl(String.format(jsFunction, String.format("%s://%s", uri.getScheme(), uri.getAuthority())));
                    }
                    break;
                case "getAccessToken":
                    // only a page of the server the token is for gets it
                    Uri page = Uri.parse(String.valueOf(view.getUrl()));
                    Uri server = BeaconConfig.getInstance() != null ? Uri.parse(BeaconConfig.getInstance().apiUrl) : null;
                    if (server != null && server.getScheme().equalsIgnoreCase(page.getScheme()) && server.getAuthority().equalsIgnoreCase(page.getAuthority())) {
                        String jsFunction = "javascript:caibeaconBridgeService.response(\"getAccessToken\", null, \"%s\")";
                        view.loadUrl(String.format(jsFunction, RequestManager.getInstance().token));
                    }
                    break;
                case "getAroundBeacons":
                    // Locking the collection keeps WebScanCallback from adding beacons while the
                    // list is serialized.
                    synchronized (this.beacons) {
                        String jsFunction = "javascript:caibeaconBridgeService.response(\"getAroundBeacons\", null, %s)";
                        // When there are no beacons, the unquoted literal null is passed to the
                        // page. Otherwise the page gets the JSON text that JsonUtil produces.
                        String beaconsJson = "null";
                        if (this.beacons != null && this.beacons.size() > 0) {
                            beaconsJson = JsonUtil.toJson(this.beacons.getBeacons());
                        }
                        view.loadUrl(String.format(jsFunction, beaconsJson));
                    }
                    break;
            }
        } else {
            view.loadUrl(url);
        }

        // Returning true tells the WebView this method handled the URL, either by answering over
        // the bridge or by loading it explicitly above.
        return true;
    }
}
