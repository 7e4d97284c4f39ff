package com.google.android.exoplayer.upstream;

import android.content.Context;

/**
 * Stand-in for ExoPlayer 1.x's DefaultUriDataSource: the context (and user agent) media is read
 * with.
 */
public class DefaultUriDataSource {
    public final Context context;
    public final String userAgent;

    public DefaultUriDataSource(Context context, DefaultBandwidthMeter transferListener, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
