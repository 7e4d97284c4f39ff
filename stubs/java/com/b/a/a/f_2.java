package com.b.a.a;

/**
 * Stand-in for ExoPlayer 1.x's ExoPlayer interface, under the name the app calls: a(an[]) =
 * prepare, a(boolean) = setPlayWhenReady, a(h) = addListener, a(g, Message) = sendMessage (its
 * what is the message type), a(long) = seekTo, b() = release.
 */
public interface f_2 {
    void a(an[] renderers);

    void a(boolean playWhenReady);

    void a(h listener);

    void a(g target, android.os.Message message);

    void a(long positionMs);

    void b();
}
