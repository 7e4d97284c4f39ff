/*
 * Walks the drawer's messages entry in Robolectric. It checks the first rows of the list, and that
 * a star moves a message to the top. It opens a message into a web view and goes back, then
 * fetches the same messages again through BeaconManagerFacade.listMessages and runs the Clear
 * action of the options menu. The title and row helpers read laid-out child views of the
 * RecyclerView by child index, so they see only rows on screen. waitIdle after each tap lets its
 * work finish before the next check.
 */
package com.k11.app.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.caldenex.beacon.BeaconManagerFacade;
import com.k11.app.AppTestSupport;
import com.k11.app.R;
import com.k11.app.model.BeaconMessageCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** The local message list from the drawer's messages entry. */
@RunWith(RobolectricTestRunner.class)
public class MessagesFragmentTest {

    /**
     * Expected title colors of read and unread rows, compared with getCurrentTextColor.
     */
    private static final int READ = 0xff757575;
    private static final int UNREAD = 0xff212121;

    @Test
    public void starReadClearAndRefetchKeepsFlags() {
        FragmentActivity home = AppTestSupport.startHome(new Intent());
        AppTestSupport.openEntry(home, R.string.menu_message);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        // The ten newest messages, newest first.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Staff notice", title(list, 0).getText().toString());

        // A star moves the message to the top; opening one marks it read.
        row(list, "Welcome to the art mall").findViewById(R.id.btn_star).performClick();
        AppTestSupport.waitIdle();
        assertEquals("Welcome to the art mall", title(list, 0).getText().toString());
        row(list, "Shop news 2").performClick();
        AppTestSupport.waitIdle();
        assertTrue(home.findViewById(R.id.webview) != null);
        home.onBackPressed();
        AppTestSupport.waitIdle();
        // Back from the web view, the list is looked up again so the checks read the RecyclerView
        // now on screen.
        list = (RecyclerView) home.findViewById(R.id.recycler_view);
        assertEquals(READ, ((TextView) row(list, "Shop news 2").findViewById(R.id.text_title)).getCurrentTextColor());

        // The same messages fetched again keep their star and read flags.
        BeaconManagerFacade.listMessages(BeaconMessageCenter.getDefault(home), null, new Date(), null);
        AppTestSupport.waitIdle();
        assertEquals("Welcome to the art mall", title(list, 0).getText().toString());
        assertEquals(READ, ((TextView) row(list, "Shop news 2").findViewById(R.id.text_title)).getCurrentTextColor());
        // Index 1 sits just below the starred row and was never opened, so its title keeps the
        // unread color.
        assertEquals(UNREAD, title(list, 1).getCurrentTextColor());

        // Clear keeps the starred message only.
        Menu menu = shadowOf(home).getOptionsMenu();
        // Id 0 is the menu item this test treats as Clear.
        menu.performIdentifierAction(0, 0);
        AppTestSupport.waitIdle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Welcome to the art mall", title(list, 0).getText().toString());
    }

    private static TextView title(RecyclerView list, int index) {
        return (TextView) list.getChildAt(index).findViewById(R.id.text_title);
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title(list, i).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        // A missing title fails the test with its name rather than with a later null pointer.
        throw new AssertionError("no row " + name);
    }
}
