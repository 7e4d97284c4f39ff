package com.b.a.a;

/**
 * Stand-in for ExoPlayer 1.x's MediaCodecAudioTrackRenderer, under the name the app calls: the
 * audio of one sample source, which the player stand-in plays through android.media.MediaPlayer.
 */
public class m extends an {
    final com.b.a.a.c.h source;

    public m(com.b.a.a.c.h source, r selector, android.os.Handler handler, com.b.a.a.a.a_2 capabilities) {
        this.source = source;
    }
}
