package com.facebook.common.util;

import android.net.Uri;

/**
 * Stand-in for Fresco's UriUtil: whether a URI is fetched over the network.
 */
public class UriUtil {

    public static boolean isNetworkUri(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        return "https".equals(scheme) || "http".equals(scheme);
    }
}
