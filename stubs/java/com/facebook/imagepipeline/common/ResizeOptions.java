package com.facebook.imagepipeline.common;

/**
 * Stand-in for Fresco's ResizeOptions: the size an image is decoded at, at least. The app's call
 * gives no size; 150 is the size its shares are scaled to (ShareUtils.scaleBitmap).
 */
public class ResizeOptions {
    public final int width;
    public final int height;

    public ResizeOptions() {
        // Fresco's ResizeOptions takes the width and height as arguments; this stub always gives
        // 150 by 150.
        this.width = 150;
        this.height = 150;
    }
}
