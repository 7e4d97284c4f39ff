package com.b.a.a;

/**
 * Stand-in for ExoPlayer 1.x's MediaCodecSelector, under the name the app calls: a = DEFAULT,
 * the platform's choice of decoder.
 */
public class r {
    public static final r a = new r();
}
