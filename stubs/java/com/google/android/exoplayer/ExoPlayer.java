package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer 1.x's ExoPlayer interface, with its playback states, its Listener and
 * the ExoPlayerComponent that messages are sent to. The app sends an android.os.Message, whose
 * what is the message type.
 */
public interface ExoPlayer {
    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    /**
     * There is no STATE_BUFFERING (3) here, unlike ExoPlayer 1.x, which has it.
     */
    int STATE_READY = 4;
    int STATE_ENDED = 5;

    /**
     * Stand-in for ExoPlayer 1.x's ExoPlayer.Listener.
     */
    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);

        void onPlayWhenReadyCommitted();
    }

    /**
     * Stand-in for ExoPlayer 1.x's ExoPlayer.ExoPlayerComponent: the target of a message sent
     * through the player.
     */
    interface ExoPlayerComponent {
        void handleMessage(int messageType, Object message);
    }

    void prepare(TrackRenderer... renderers);

    void setPlayWhenReady(boolean playWhenReady);

    void addListener(Listener listener);

    void sendMessage(ExoPlayerComponent target, android.os.Message message);

    void seekTo(long positionMs);

    void release();
}
