package com.b.a.a.e;

/**
 * Stand-in for ExoPlayer 1.x's DefaultAllocator, under the name the app calls; MediaPlayer keeps
 * its own buffers.
 */
public class k {
}
