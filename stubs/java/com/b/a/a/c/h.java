package com.b.a.a.c;

import android.net.Uri;

/**
 * Stand-in for ExoPlayer 1.x's ExtractorSampleSource, under the name the app calls: the media at
 * a URI, read through a data source.
 */
public class h {
    public final Uri uri;
    public final com.b.a.a.e.o dataSource;

    public h(Uri uri, com.b.a.a.e.o dataSource, com.b.a.a.e.k allocator) {
        this.uri = uri;
        this.dataSource = dataSource;
    }
}
