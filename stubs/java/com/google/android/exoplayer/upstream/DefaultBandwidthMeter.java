package com.google.android.exoplayer.upstream;

import android.os.Handler;

/**
 * Stand-in for ExoPlayer 1.x's DefaultBandwidthMeter; MediaPlayer measures nothing that the app
 * reads.
 */
public class DefaultBandwidthMeter {
    public DefaultBandwidthMeter(Handler handler) {
    }
}
