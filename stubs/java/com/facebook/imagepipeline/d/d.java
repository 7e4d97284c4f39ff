package com.facebook.imagepipeline.d;

/**
 * Stand-in for Fresco's ResizeOptions, under the name the app calls: the size (a wide, b high) an
 * image is decoded at, at least. The app's call gives no size; 150 is the size its shares are
 * scaled to (ShareUtils.scaleBitmap).
 */
public class d {
    public final int a;
    public final int b;

    public d() {
        this.a = 150;
        this.b = 150;
    }
}
