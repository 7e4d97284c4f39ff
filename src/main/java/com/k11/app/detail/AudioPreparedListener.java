package com.k11.app.detail;

import android.media.MediaPlayer;

/**
 * Starts playback once ready, but only if the user has not toggled off while preparing.
 */
final class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    private final AudioPlayerFragment fragment;

    AudioPreparedListener(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPrepared(final MediaPlayer mediaPlayer) {
        if (this.fragment.playing) {
            // prepared marks that start was called, which the toggle listener uses to choose pause
            // or start.
            this.fragment.prepared = true;
            this.fragment.player.start();
        }
    }
}
