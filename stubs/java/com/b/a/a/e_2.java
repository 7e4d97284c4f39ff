package com.b.a.a;

/**
 * Stand-in for ExoPlayer 1.x's ExoPlaybackException, under the name the app calls.
 */
public class e_2 extends Exception {
    public e_2(String message) {
        super(message);
    }
}
