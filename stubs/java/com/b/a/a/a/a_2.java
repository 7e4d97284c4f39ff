package com.b.a.a.a;

import android.content.Context;

/**
 * Stand-in for ExoPlayer 1.x's AudioCapabilities, under the name the app calls: a(Context) =
 * getCapabilities; the platform's MediaPlayer decides what it can play.
 */
public class a_2 {

    public static a_2 a(Context context) {
        return new a_2();
    }
}
