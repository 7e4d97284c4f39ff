package com.facebook.common.executors;

import java.util.concurrent.Executor;

/**
 * Stand-in for Fresco's CallerThreadExecutor: runs each task on the thread that hands it in.
 */
public class CallerThreadExecutor implements Executor {
    private static final CallerThreadExecutor sInstance = new CallerThreadExecutor();

    public static CallerThreadExecutor getInstance() {
        return sInstance;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
