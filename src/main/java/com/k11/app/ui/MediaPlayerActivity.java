/*
 * Takes the URL string from the launching intent's url extra and gives it to the layout's
 * VideoView, which has a MediaController attached. Playback starts at once in onCreate. onDestroy
 * stops playback so the player goes away with the activity.
 */
package com.k11.app.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.k11.app.R;

/**
 * Plays the video at the "url" extra full screen, with the platform's play/pause controls.
 */
public class MediaPlayerActivity extends Activity {

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_player);
        mVideoView = (VideoView) findViewById(R.id.surface);
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        mVideoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.stopPlayback();
    }
}
