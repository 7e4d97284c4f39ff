/*
 * Starts MediaPlayerActivity for the given video URL, passed as the url extra, and launches it
 * through the owning fragment.
 */
package com.k11.app.detail;

import android.content.Intent;
import android.view.View;

import com.k11.app.ui.MediaPlayerActivity;

final class VideoClickListener implements View.OnClickListener {
    private final String videoUrl;
    final VideoFragment fragment;

    public VideoClickListener(VideoFragment fragment, String videoUrl) {
        this.fragment = fragment;
        this.videoUrl = videoUrl;
    }

    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(view.getContext(), MediaPlayerActivity.class);
        intent.putExtra("url", this.videoUrl);
        this.fragment.startActivity(intent);
    }
}
