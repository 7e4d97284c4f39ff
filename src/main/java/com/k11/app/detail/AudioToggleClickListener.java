/*
 * Toggles audio on each tap. The first tap creates the player and marks it playing, and later taps
 * pause or resume it. Every branch flips or sets playing, refreshes the icon and broadcasts the
 * new state.
 */
package com.k11.app.detail;

import android.view.View;

import com.k11.app.R;

final class AudioToggleClickListener implements View.OnClickListener {
    private final AudioPlayerFragment fragment;

    AudioToggleClickListener(AudioPlayerFragment audioPlayerFragment) {
        this.fragment = audioPlayerFragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.player == null) {
            fragment.player = fragment.createPlayer();
            fragment.playing = true;
            fragment.playButton.setImageResource(fragment.playing ? R.drawable.ic_media_pause : R.drawable.ic_media_play);
            fragment.broadcastScrollState();
        } else if (fragment.playing || !fragment.prepared) {
            fragment.player.pause();
            fragment.playing = !fragment.playing;
            fragment.playButton.setImageResource(fragment.playing ? R.drawable.ic_media_pause : R.drawable.ic_media_play);
            fragment.broadcastScrollState();
        } else {
            // Reached only when the player is prepared and paused, so start resumes playback.
            fragment.player.start();
            fragment.playing = !fragment.playing;
            fragment.playButton.setImageResource(fragment.playing ? R.drawable.ic_media_pause : R.drawable.ic_media_play);
            fragment.broadcastScrollState();
        }
    }
}
