package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer 1.x's MediaCodecSelector: DEFAULT is the platform's choice of decoder.
 */
public class MediaCodecSelector {
    public static final MediaCodecSelector DEFAULT = new MediaCodecSelector();
}
