/*
 * Looks up system services through the application context captured when the class is first
 * loaded, so the application instance must exist by then. Each getter queries and casts the
 * service again on every call.
 */
package com.k11.app.utility;

import android.app.SearchManager;
import android.content.Context;
import android.os.Vibrator;
import android.view.inputmethod.InputMethodManager;

import com.k11.app.ProspectApplication;

public final class SystemServices {
    private static Context context;

    static {
        SystemServices.context = ProspectApplication.getInstance();
    }

    public static Vibrator getVibrator() {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static SearchManager getSearchManager() {
        return (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
    }

    public static InputMethodManager getInputMethodManager() {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
