package com.google.android.exoplayer.audio;

import android.content.Context;

/**
 * Stand-in for ExoPlayer 1.x's AudioCapabilities: the platform's MediaPlayer decides what it can
 * play.
 */
public class AudioCapabilities {

    public static AudioCapabilities getCapabilities(Context context) {
        // Ignores the context, unlike ExoPlayer 1.x, which reads the HDMI audio state.
        return new AudioCapabilities();
    }
}
