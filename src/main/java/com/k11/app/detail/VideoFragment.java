/*
 * Shows a video thumbnail with a play button. Tapping either the image or the button opens the
 * video argument in MediaPlayerActivity through a shared VideoClickListener.
 */
package com.k11.app.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.k11.app.R;
import com.k11.app.widget.DraweeImageFragment;

public final class VideoFragment extends DraweeImageFragment {
    protected ImageButton playButton;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null or empty URL hides the play button and leaves the image with no click listener.
        final String videoUrl = getArguments().getString("video");
        if (!TextUtils.isEmpty(videoUrl)) {
            final VideoClickListener videoClickListener = new VideoClickListener(this, videoUrl);
            // Both views are null-checked, because the image and the button may be absent from the
            // layout.
            if (this.imageView != null) {
                this.imageView.setOnClickListener(videoClickListener);
            }
            if (this.playButton != null) {
                this.playButton.setOnClickListener(videoClickListener);
            }
        } else if (this.playButton != null) {
            this.playButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up here, before onActivityCreated runs, which is where the button is wired or
        // hidden.
        this.playButton = (ImageButton)view.findViewById(R.id.imagebutton_play);
    }
}
