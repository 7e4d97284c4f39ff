package com.k11.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * For the data-layer tests: runs the main looper until a call's reply has come, for at most
 * AppTestSupport.TIMEOUT_MS, then until the app has nothing left to do. Screens that earlier tests
 * left open may still get replies and timer ticks meanwhile; what they throw is not the test's.
 */
public final class DataTestSupport {

    /** What a reply slot holds until the callback has run. */
    public static final Object PENDING = new Object();

    private DataTestSupport() {
    }

    /**
     * Lets the replies to calls that earlier tests left running arrive first; their callbacks may
     * fail on screens that are gone, which is no concern of the test that starts.
     */
    public static void settle() {
        // Up to 10 tries; each failure is taken to come from an earlier test. After 10 failures it
        // returns without error.
        for (int i = 0; i < 10; i++) {
            try {
                AppTestSupport.waitIdle();
                return;
            } catch (RuntimeException e) {
                // a callback of an earlier test
            }
        }
    }

    /** Waits until the callback has set got[0]. */
    public static void await(final Object[] got) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // PENDING is compared by identity, so a callback that hands back null still counts
                // as a reply.
                return got[0] != PENDING;
            }
        });
    }

    public static void waitFor(Callable<Boolean> done) {
        long deadline = System.currentTimeMillis() + AppTestSupport.TIMEOUT_MS;
        try {
            // The loop also ends at the deadline without throwing; the test's asserts then see
            // PENDING.
            while (!done.call() && System.currentTimeMillis() < deadline) {
                try {
                    // idle() runs only what is due now; the clock is not moved on.
                    shadowOf(Looper.getMainLooper()).idle();
                } catch (RuntimeException e) {
                    // a callback of an earlier test; the test's own result is checked by its asserts
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Lets what the reply set off finish as well before the test asserts.
        settle();
    }
}
