package com.k11.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.k11.app.data.MallLoader;
import com.k11.app.ui.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import stub.StubServer;

/**
 * For the UI tests: starts the server stand-ins and the app's activities (the real
 * ProspectApplication comes from the manifest), and waits, with a bound, until the main looper,
 * Volley's dispatchers and AsyncTask's pool have nothing left to do.
 */
public final class AppTestSupport {

    /** Longest wait for the app to settle. */
    public static final long TIMEOUT_MS = 15000;

    /** The window managers of the tests so far: Robolectric leaves their windows in place. */
    private static final Set<WindowManagerGlobal> windowManagers =
            Collections.newSetFromMap(new IdentityHashMap<WindowManagerGlobal, Boolean>());

    private AppTestSupport() {
    }

    /** Starts the launcher as the user does (the intent may carry extras such as "mid"). */
    public static HomeActivity startHome(Intent intent) {
        return start(HomeActivity.class, intent);
    }

    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        StubServer.start();
        // A process starts without the malls; Robolectric keeps them from one test to the next,
        // but not the preferences that loading them writes.
        try {
            // The field is found by its name "malls". Renaming it makes every start fail with
            // IllegalStateException.
            Field malls = MallLoader.class.getDeclaredField("malls");
            malls.setAccessible(true);
            malls.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // setup() runs create, start, resume and the first layout. waitIdle then lets the loads
        // those started finish.
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        waitIdle();
        return activity;
    }

    /** Turns the screen: the activity is made again from what it saved (Robolectric's recreate). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T turn(T activity) {
        // This reads Robolectric's own "controller" field of the shadow, so it works only for
        // activities built through Robolectric.buildActivity, as start does.
        ActivityController<T> made = (ActivityController<T>) ReflectionHelpers.getField(shadowOf(activity), "controller");
        made.recreate();
        waitIdle();
        // recreate makes a new instance; callers must go on with the returned one, not the old
        // activity.
        return made.get();
    }

    /** Taps the drawer entry with the given label and waits for its screen. */
    public static void openEntry(Activity home, int labelRes) {
        ListView list = (ListView) home.findViewById(R.id.list_drawer_list);
        String label = home.getString(labelRes);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh row is made for each position just to read its label. Only rows of text1
            // views are matched.
            View item = list.getAdapter().getView(i, null, list);
            if (label.equals(((TextView) item.findViewById(R.id.text1)).getText().toString())) {
                list.performItemClick(item, i, i);
                waitIdle();
                return;
            }
        }
        throw new AssertionError("no drawer entry " + label);
    }

    /** Runs the main looper until it and the worker threads stay idle, or TIMEOUT_MS has passed. */
    public static void waitIdle() {
        // Kept so closeEarlierWindows can still reach this test's windows after Robolectric has
        // moved on.
        windowManagers.add(WindowManagerGlobal.getInstance());
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        // Three idle rounds in a row are needed, about 660 ms, because a worker can post a reply
        // just after a check. Any busy round sets the count back to 0.
        int quiet = 0;
        // On timeout it returns without error; the test's asserts then see the unfinished state.
        while (quiet < 3 && System.currentTimeMillis() < deadline) {
            // The app's clock moves on too, so animations and short delays finish as for a user.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                endTransitions(window);
            }
            // Workers are checked before the looper, so a reply posted between the two checks is
            // still seen as pending.
            quiet = workersIdle() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Takes down the windows that earlier tests left: what they still post to the main looper (a
     * banner's page turn, a late reply) would lay them out while the next test sets up its app,
     * before that app exists.
     */
    public static void closeEarlierWindows() {
        for (WindowManagerGlobal manager : windowManagers) {
            // The views are copied first, because removeView changes the manager's list while it
            // is walked.
            for (View window : new ArrayList<View>(manager.getWindowViews())) {
                try {
                    manager.removeView(window, true);
                } catch (IllegalStateException e) {
                    // The layout pass it had asked for went with the looper's reset; by then the
                    // window is detached all the same.
                }
            }
        }
        // Cleared so a later call does not visit managers whose windows are already gone.
        windowManagers.clear();
    }

    /**
     * Robolectric does not draw, so a view animation never ends and the screen that a fragment
     * transition takes away would stay attached: it is let go at once.
     */
    private static void endTransitions(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            group.clearDisappearingChildren();
            for (int i = 0; i < group.getChildCount(); i++) {
                endTransitions(group.getChildAt(i));
            }
        }
    }

    private static boolean workersIdle() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Workers are Volley's dispatcher threads, or threads whose name begins with
            // "AsyncTask". A worker that is WAITING or TIMED_WAITING on its queue counts as idle.
            boolean worker = t instanceof NetworkDispatcher || t instanceof CacheDispatcher
                    || t.getName().startsWith("AsyncTask");
            if (worker && (t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED)) {
                return false;
            }
        }
        // Tasks queued but not yet on a thread show up here, even when no worker thread is
        // runnable.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    /** The text of the text views that are on the screen, one per line, in layout order. */
    public static String visibleText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        // A hidden view, or one with no area on the screen, is skipped with all its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty text views add no empty line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }
}
