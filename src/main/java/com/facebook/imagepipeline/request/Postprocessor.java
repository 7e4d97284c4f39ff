package com.facebook.imagepipeline.request;

import android.graphics.Bitmap;

import javax.annotation.Nullable;

/**
 * getPostprocessorCacheKey() may return null, so callers must check it before use.
 */
public interface Postprocessor {
    com.facebook.common.references.CloseableReference<Bitmap> process();

    String getName();

    @Nullable
    com.facebook.cache.common.CacheKey getPostprocessorCacheKey();
}
