package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer 1.x's TrackRenderer.
 */
public abstract class TrackRenderer {
}
