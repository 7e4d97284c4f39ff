package com.facebook.c.c;

import java.util.concurrent.Executor;

/**
 * Stand-in for Fresco's CallerThreadExecutor, under the name the app calls (a() = getInstance):
 * runs each task on the thread that hands it in.
 */
public class a_2 implements Executor {
    private static final a_2 sInstance = new a_2();

    public static a_2 a() {
        return sInstance;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
