/*
 * Checks that the settings screen shows the "observed_ids" string set from the default preferences
 * in sorted order, and that it follows a change to that set while it is open. With nothing stored
 * it has no rows at all.
 */
package com.k11.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

/** The settings screen lists the observed ids stored in the preferences and follows them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void listsObservedIdsAndFollowsChanges() {
        // Stored before the activity starts so it is there when the screen is made; commit()
        // writes at once, where apply() would not.
        PreferenceManager.getDefaultSharedPreferences(ProspectApplication.getInstance()).edit()
                .putStringSet("observed_ids", new HashSet<String>(Arrays.asList("b-2", "a-1"))).commit();
        SettingsActivity settings = AppTestSupport.start(SettingsActivity.class, new Intent());
        String shown = AppTestSupport.visibleText(settings);
        // The set was stored as b-2, a-1, yet the screen must show a-1 before b-2.
        assertTrue(shown, shown.contains("a-1\nb-2\n") && !shown.contains("c-3"));

        PreferenceManager.getDefaultSharedPreferences(settings).edit()
                .putStringSet("observed_ids", new HashSet<String>(Arrays.asList("a-1", "b-2", "c-3"))).commit();
        // The set changes under the open screen; waitIdle runs the looper so the screen can show
        // the new set before the text is read again.
        AppTestSupport.waitIdle();
        shown = AppTestSupport.visibleText(settings);
        assertTrue(shown, shown.contains("a-1\nb-2\nc-3\n"));
    }

    @Test
    public void listsNoRowsBeforeAnyIdIsStored() {
        SettingsActivity settings = AppTestSupport.start(SettingsActivity.class, new Intent());
        // Robolectric does not keep preferences from one test to the next, so no set is stored and
        // the list has zero child views.
        assertEquals(0, ((ViewGroup) settings.findViewById(R.id.observed_id_list)).getChildCount());
    }
}
