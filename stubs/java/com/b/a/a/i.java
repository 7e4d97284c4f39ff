package com.b.a.a;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ExoPlayer 1.x's ExoPlayerImpl, under the name the app calls: plays the audio
 * renderer's source through android.media.MediaPlayer and reports its states (5 when playback
 * has ended) and errors to the listeners on the main thread.
 */
public class i implements f_2 {
    private static final int STATE_IDLE = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_READY = 4;
    private static final int STATE_ENDED = 5;

    private final MediaPlayer mPlayer = new MediaPlayer();
    private final ArrayList<h> mListeners = new ArrayList<h>();
    private boolean mPlayWhenReady;
    private int mState = STATE_IDLE;

    public i() {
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
    public void a(an[] renderers) {
        for (an renderer : renderers) {
            if (renderer instanceof m) {
                com.b.a.a.c.h source = ((m) renderer).source;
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
    public void a(boolean playWhenReady) {
        mPlayWhenReady = playWhenReady;
        if (mState == STATE_READY || mState == STATE_ENDED) {
            if (playWhenReady) {
                mPlayer.start();
                setState(STATE_READY);
            } else if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
        }
        for (h listener : new ArrayList<h>(mListeners)) {
            listener.onPlayWhenReadyCommitted();
        }
    }

    @Override
    public void a(h listener) {
        mListeners.add(listener);
    }

    @Override
    public void a(g target, Message message) {
        target.handleMessage(message.what, message);
    }

    @Override
    public void a(long positionMs) {
        if (mState == STATE_READY || mState == STATE_ENDED) {
            mPlayer.seekTo((int) positionMs);
        }
    }

    @Override
    public void b() {
        mPlayer.release();
        mState = STATE_IDLE;
        mListeners.clear();
    }

    private void setState(int state) {
        mState = state;
        for (h listener : new ArrayList<h>(mListeners)) {
            listener.onPlayerStateChanged(mPlayWhenReady, state);
        }
    }

    private void fail(String message) {
        mState = STATE_IDLE;
        for (h listener : new ArrayList<h>(mListeners)) {
            listener.onPlayerError(new e_2(message));
        }
    }
}
