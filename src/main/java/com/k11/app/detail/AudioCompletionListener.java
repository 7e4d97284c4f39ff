/*
 * Resets the audio fragment to its stopped state when playback reaches the end, showing the play
 * icon again.
 */
package com.k11.app.detail;

import android.media.MediaPlayer;

import com.k11.app.R;

final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    private final AudioPlayerFragment fragment;

    AudioCompletionListener(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCompletion(final MediaPlayer mediaPlayer) {
        // The player is kept and stays prepared, so the next tap takes the start branch of the
        // toggle listener and plays again.
        this.fragment.playing = false;
        this.fragment.playButton.setImageResource(this.fragment.playing ? R.drawable.ic_media_pause : R.drawable.ic_media_play);
    }
}
