package com.b.a.a.f;

/**
 * Stand-in for ExoPlayer 1.x's PlayerControl, under the name the app uses as a field type only.
 */
public class m {
}
