/*
 * Shows a play button over the image fragment and streams the audio URL given in its arguments.
 * AudioToggleClickListener builds the player through createPlayer on the first tap.
 * AudioPreparedListener and AudioCompletionListener then update the shared playing and prepared
 * flags, and each toggle sends one of two local broadcasts. onDestroy releases the player.
 */
package com.k11.app.detail;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.k11.app.R;
import com.k11.app.utility.AppUtils;
import com.k11.app.widget.DraweeImageFragment;

import java.io.IOException;

/**
 * Plays one audio URL; playing is the user's intent, prepared is set once the async preparation
 * has finished.
 */
public final class AudioPlayerFragment extends DraweeImageFragment {
    private String audioUrl;
    ImageButton playButton;
    MediaPlayer player;
    boolean playing;
    boolean prepared;

    final void broadcastScrollState() {
        // Sends the pause-scroll action while playing and the resume-scroll action otherwise,
        // through LocalBroadcastManager, so only receivers inside this app get it.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(this.playing ? "wcvp_pause_scroll" : "wcvp_resume_scroll"));
    }

    /**
     * Preparation runs asynchronously, and playback starts in AudioPreparedListener only if
     * playing is still true then. If setDataSource throws IOException, the error is reported and
     * the unprepared player is still returned.
     */
    final MediaPlayer createPlayer() {
        MediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(this.audioUrl);
            mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this));
            mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
            mediaPlayer.prepareAsync();
        } catch (IOException ex) {
            AppUtils.handleError(ex);
        }
        return mediaPlayer;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without an audio URL the button is hidden and gets no click listener.
        if (!TextUtils.isEmpty(this.audioUrl)) {
            final View.OnClickListener listener = new AudioToggleClickListener(this);
            if (this.playButton != null) {
                this.playButton.setOnClickListener(listener);
            }
        } else if (this.playButton != null) {
            this.playButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing audio key leaves audioUrl null, which hides the button later.
        this.audioUrl = getArguments().getString("audio");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_audio_player, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // stop followed by release frees the player, and clearing the field means no released
        // player is kept.
        if (this.player != null) {
            this.player.stop();
            this.player.release();
            this.player = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.playButton = (ImageButton)view.findViewById(R.id.imagebutton_play);
        // The icon is restored from playing, so a view recreated during playback shows pause.
        this.playButton.setImageResource(this.playing ? R.drawable.ic_media_pause : R.drawable.ic_media_play);
    }
}
