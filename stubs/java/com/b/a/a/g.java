package com.b.a.a;

/**
 * Stand-in for ExoPlayer 1.x's ExoPlayerComponent, under the name the app calls: the target of a
 * message sent through the player.
 */
public interface g {
    void handleMessage(int messageType, Object message);
}
