package com.google.android.exoplayer.util;

/**
 * Stand-in for ExoPlayer 1.x's PlayerControl, which the app uses as a field type only.
 */
public class PlayerControl {
}
