package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

/**
 * Stand-in for ExoPlayer 1.x's ExtractorSampleSource: the media at a URI, read through a data
 * source.
 */
public class ExtractorSampleSource {
    public final Uri uri;
    public final DefaultUriDataSource dataSource;

    public ExtractorSampleSource(Uri uri, DefaultUriDataSource dataSource, DefaultAllocator allocator) {
        this.uri = uri;
        this.dataSource = dataSource;
    }
}
