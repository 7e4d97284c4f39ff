package com.b.a.a.e;

import android.os.Handler;

/**
 * Stand-in for ExoPlayer 1.x's DefaultBandwidthMeter, under the name the app calls; MediaPlayer
 * measures nothing that the app reads.
 */
public class l {
    public l(Handler handler) {
    }
}
