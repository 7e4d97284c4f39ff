package com.b.a.a.e;

import android.content.Context;

/**
 * Stand-in for ExoPlayer 1.x's DefaultUriDataSource, under the name the app calls: the context
 * (and user agent) media is read with.
 */
public class o {
    public final Context context;
    public final String userAgent;

    public o(Context context, l transferListener, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
