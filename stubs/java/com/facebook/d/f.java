package com.facebook.d;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Stand-in for Fresco's DataSource, under the name the app calls: the pending result of one fetch;
 * a(subscriber, executor) = subscribe, called through the executor once the result or the
 * failure is in (at once if it already is).
 */
public class f {
    private Bitmap mResult;
    private Throwable mFailure;
    private boolean mFinished;
    private final ArrayList<com.facebook.imagepipeline.f.c> mSubscribers = new ArrayList<com.facebook.imagepipeline.f.c>();
    private final ArrayList<Executor> mExecutors = new ArrayList<Executor>();

    public void a(com.facebook.imagepipeline.f.c subscriber, Executor executor) {
        synchronized (this) {
            if (!mFinished) {
                mSubscribers.add(subscriber);
                mExecutors.add(executor);
                return;
            }
        }
        deliver(subscriber, executor);
    }

    public Throwable getFailureCause() {
        return mFailure;
    }

    public void setResult(Bitmap result) {
        finish(result, null);
    }

    public void setFailure(Throwable failure) {
        finish(null, failure);
    }

    private void finish(Bitmap result, Throwable failure) {
        ArrayList<com.facebook.imagepipeline.f.c> subscribers;
        ArrayList<Executor> executors;
        synchronized (this) {
            mResult = result;
            mFailure = failure;
            mFinished = true;
            subscribers = new ArrayList<com.facebook.imagepipeline.f.c>(mSubscribers);
            executors = new ArrayList<Executor>(mExecutors);
            mSubscribers.clear();
            mExecutors.clear();
        }
        for (int i = 0; i < subscribers.size(); i++) {
            deliver(subscribers.get(i), executors.get(i));
        }
    }

    private void deliver(final com.facebook.imagepipeline.f.c subscriber, Executor executor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (mFailure == null) {
                    subscriber.onNewResultImpl(mResult);
                } else {
                    subscriber.onFailureImpl(f.this);
                }
            }
        });
    }
}
