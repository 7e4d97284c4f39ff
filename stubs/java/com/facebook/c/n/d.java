package com.facebook.c.n;

import android.net.Uri;

/**
 * Stand-in for Fresco's UriUtil, under the name the app calls: a(Uri) = isNetworkUri.
 */
public class d {

    public static boolean a(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        return "https".equals(scheme) || "http".equals(scheme);
    }
}
