package com.b.a.a;

/**
 * Stand-in for ExoPlayer 1.x's ExoPlayer.Listener, under the name the app calls. The states are
 * ExoPlayer 1.x's: 1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended.
 */
public interface h {
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    void onPlayerError(e_2 error);

    void onPlayWhenReadyCommitted();
}
