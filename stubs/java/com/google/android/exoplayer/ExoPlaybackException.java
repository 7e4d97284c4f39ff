package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer 1.x's ExoPlaybackException.
 */
public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(message);
    }
}
