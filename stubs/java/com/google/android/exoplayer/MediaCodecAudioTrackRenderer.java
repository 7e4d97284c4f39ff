package com.google.android.exoplayer;

import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;

/**
 * Stand-in for ExoPlayer 1.x's MediaCodecAudioTrackRenderer: the audio of one sample source, which
 * the player stand-in plays through android.media.MediaPlayer.
 */
public class MediaCodecAudioTrackRenderer extends TrackRenderer {
    final ExtractorSampleSource source;

    public MediaCodecAudioTrackRenderer(ExtractorSampleSource source, MediaCodecSelector selector,
            android.os.Handler handler, AudioCapabilities capabilities) {
        // The selector, handler and capabilities are ignored here, unlike ExoPlayer 1.x.
        this.source = source;
    }
}
