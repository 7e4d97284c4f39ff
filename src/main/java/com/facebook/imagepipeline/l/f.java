package com.facebook.imagepipeline.l;

import android.graphics.Bitmap;

import javax.annotation.Nullable;

/**
 * c() may return null, so callers must check it before use.
 */
public interface f {
    com.facebook.c.i.a_2<Bitmap> a();

    String b();

    @Nullable
    com.facebook.b.a.e c();
}
