package com.k11.app.ui.art;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.k11.app.AppTestSupport;
import com.k11.app.R;
import com.k11.app.ui.HomeActivity;
import com.k11.app.utility.AppConfig;

import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;


/**
 * For the art screen tests: the app started on its art home (with the ad booth a test picks from
 * the server's data), taps on what the screen shows, the options menu, and bounded waits.
 */
public final class ArtTestSupport {

    private ArtTestSupport() {
    }

    /** Starts the app on the art home; a non-null booth replaces the "art" ad booth of the settings. */
    public static HomeActivity openArt(String adBooth) {
        if (adBooth != null) {
            Gson gson = new Gson();
            // The settings go through JSON and every quoted "art-home" value becomes the booth.
            // The Gson copy of the defaults is then set as the new default, so it stays in place
            // for the rest of the run.
            AppConfig.setDefault(gson.fromJson(gson.toJson(AppConfig.getDefault())
                    .replace("\"art-home\"", "\"" + adBooth + "\""), AppConfig.class));
        }
        HomeActivity home = AppTestSupport.startHome(new Intent());
        assertTrue(top(home) instanceof ArtHomeFragment);
        return home;
    }

    public static Fragment top(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    public static String screen(FragmentActivity activity) {
        return AppTestSupport.visibleText(activity);
    }

    /** The shown view that displays the text, or null. */
    public static View find(View view, String text) {
        // A hidden view hides its whole subtree. The first match in depth-first order wins.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text (or the row or group that holds it) and waits for what follows. */
    public static void tap(FragmentActivity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // A text inside a clickable row is tapped through that row. The walk ends with null when
        // the parent is not a View, which is at the top of the window.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue("nothing to tap: " + text, view != null);
        click(view);
    }

    public static void click(View view) {
        assertTrue(view.performClick());
        AppTestSupport.waitIdle();
    }

    /** The options menu as the screen builds it. */
    public static RoboMenu menu(FragmentActivity activity) {
        RoboMenu menu = new RoboMenu(activity);
        // This builds the menu the way the framework does for the options panel, so the items the
        // shown fragments add are included.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    /** Chooses the menu item: the screens add theirs with a click listener, the activity's have ids. */
    public static void choose(FragmentActivity activity, String title) {
        RoboMenuItem item = menu(activity).findMenuItem(title);
        // An item with id 0 runs its own click listener. Any other item goes through the
        // activity's dispatch by id.
        if (item.getItemId() == 0) {
            item.click();
        } else {
            activity.onOptionsItemSelected(item);
        }
        AppTestSupport.waitIdle();
    }

    /** Art home → exhibition card (the "art-empty" booth) → Guide → the exhibition's Guide. */
    public static FragmentActivity openCurrentTour() {
        FragmentActivity home = openArt("art-empty");
        // The text "Guide" is tapped twice: once on the card's screen, then on the exhibition's
        // own screen. Each tap takes the first shown match.
        tap(home, "Guide");
        tap(home, "Guide");
        assertTrue(top(home) instanceof ExhibitionArtworksFragment);
        return home;
    }
}
