/*
 * Unlike Fresco's DataSource, this one has no close and never recycles its bitmap. Fresco's
 * BaseBitmapDataSubscriber guarantees the bitmap only for the length of onNewResultImpl, while
 * here a subscriber may go on using it afterwards.
 */
package com.facebook.datasource;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Stand-in for Fresco's DataSource: the pending result of one fetch; a subscriber is called
 * through its executor once the result or the failure is in (at once if it already is).
 */
public class DataSource {
    private Bitmap mResult;
    private Throwable mFailure;
    private boolean mFinished;
    private final ArrayList<BaseBitmapDataSubscriber> mSubscribers = new ArrayList<BaseBitmapDataSubscriber>();
    private final ArrayList<Executor> mExecutors = new ArrayList<Executor>();

    public void subscribe(BaseBitmapDataSubscriber subscriber, Executor executor) {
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
        ArrayList<BaseBitmapDataSubscriber> subscribers;
        ArrayList<Executor> executors;
        synchronized (this) {
            mResult = result;
            mFailure = failure;
            mFinished = true;
            subscribers = new ArrayList<BaseBitmapDataSubscriber>(mSubscribers);
            executors = new ArrayList<Executor>(mExecutors);
            mSubscribers.clear();
            mExecutors.clear();
        }
        for (int i = 0; i < subscribers.size(); i++) {
            deliver(subscribers.get(i), executors.get(i));
        }
    }

    private void deliver(final BaseBitmapDataSubscriber subscriber, Executor executor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (mFailure == null) {
                    subscriber.onNewResultImpl(mResult);
                } else {
                    subscriber.onFailureImpl(DataSource.this);
                }
            }
        });
    }
}
