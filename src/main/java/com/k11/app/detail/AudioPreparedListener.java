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
        // prepared marks that the player is ready, which the toggle listener uses to choose pause
        // or start, also when the user toggled off while it was preparing.
        this.fragment.prepared = true;
        if (this.fragment.playing) {
            this.fragment.player.start();
        }
    }
}
