/*
 * Plays only the source of a MediaCodecAudioTrackRenderer, through android.media.MediaPlayer, and
 * reports MediaPlayer's prepared, completion and error callbacks to listeners as state changes and
 * errors; ExoPlayer 1.x instead drives every renderer on its own playback thread.
 */
package com.google.android.exoplayer;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ExoPlayer 1.x's ExoPlayerImpl: plays the audio renderer's source through
 * android.media.MediaPlayer and reports its states (STATE_ENDED when playback has ended) and
 * errors to the listeners on the main thread.
 */
public class ExoPlayerImpl implements ExoPlayer {
    private final MediaPlayer mPlayer = new MediaPlayer();
    private final ArrayList<Listener> mListeners = new ArrayList<Listener>();
    private boolean mPlayWhenReady;
    private int mState = STATE_IDLE;

    public ExoPlayerImpl() {
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                setState(STATE_READY);
                if (mPlayWhenReady) {
                    mPlayer.start();
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_ENDED);
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail("MediaPlayer error " + what + "/" + extra);
                return true;
            }
        });
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        for (TrackRenderer renderer : renderers) {
            if (renderer instanceof MediaCodecAudioTrackRenderer) {
                ExtractorSampleSource source = ((MediaCodecAudioTrackRenderer) renderer).source;
                try {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("User-Agent", source.dataSource.userAgent);
                    mPlayer.setDataSource(source.dataSource.context, source.uri, headers);
                    setState(STATE_PREPARING);
                    mPlayer.prepareAsync();
                } catch (final Exception e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            fail(e.toString());
                        }
                    });
                }
            }
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayWhenReady = playWhenReady;
        if (mState == STATE_READY || mState == STATE_ENDED) {
            if (playWhenReady) {
                mPlayer.start();
                setState(STATE_READY);
            } else if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
        }
        for (Listener listener : new ArrayList<Listener>(mListeners)) {
            listener.onPlayWhenReadyCommitted();
        }
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void sendMessage(ExoPlayerComponent target, Message message) {
        // Runs handleMessage at once on the calling thread, unlike ExoPlayer 1.x, which delivers
        // messages on its playback thread.
        target.handleMessage(message.what, message);
    }

    @Override
    public void seekTo(long positionMs) {
        // A seek made before the player is ready is dropped here.
        if (mState == STATE_READY || mState == STATE_ENDED) {
            mPlayer.seekTo((int) positionMs);
        }
    }

    @Override
    public void release() {
        mPlayer.release();
        mState = STATE_IDLE;
        mListeners.clear();
    }

    private void setState(int state) {
        mState = state;
        for (Listener listener : new ArrayList<Listener>(mListeners)) {
            listener.onPlayerStateChanged(mPlayWhenReady, state);
        }
    }

    private void fail(String message) {
        mState = STATE_IDLE;
        for (Listener listener : new ArrayList<Listener>(mListeners)) {
            listener.onPlayerError(new ExoPlaybackException(message));
        }
    }
}
