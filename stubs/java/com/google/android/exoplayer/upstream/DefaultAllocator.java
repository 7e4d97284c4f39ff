package com.google.android.exoplayer.upstream;

/**
 * Stand-in for ExoPlayer 1.x's DefaultAllocator; MediaPlayer keeps its own buffers.
 */
public class DefaultAllocator {
}
