package com.b.a.a;

/**
 * Stand-in for ExoPlayer 1.x's TrackRenderer, under the name the app calls.
 */
public abstract class an {
}
