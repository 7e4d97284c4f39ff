/*
 * Drives the home screen under Robolectric and checks the strings that TCAgent and MobclickAgent
 * record. It first expects the message list's page start, event and page end, then a shop detail
 * event once a grade is set. Both lists are cleared first, so only calls from this run count. The
 * tap helper finds a list row by its text and clicks that row.
 */
package com.k11.app.utility;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.k11.app.AppTestSupport;
import com.k11.app.R;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Pages and events reach both analytics services with the label of the user. */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    @Test
    public void pagesAndEventsTrackedWithTheUserLabel() {
        TCAgent.RECORDED.clear();
        MobclickAgent.RECORDED.clear();
        FragmentActivity home = AppTestSupport.startHome(new Intent());
        AppTestSupport.openEntry(home, R.string.menu_message);
        // Backing out closes the message list, which is what leads to the onPageEnd entries
        // checked below.
        home.onBackPressed();
        AppTestSupport.waitIdle();
        // Before a grade is set, TCAgent's event carries the 未登录 label, while MobclickAgent's
        // event has an empty map.
        assertTrue(TCAgent.RECORDED.toString(), TCAgent.RECORDED.containsAll(Arrays.asList(
                "onPageStart Message List", "onEvent message_mall 未登录 {}", "onPageEnd Message List")));
        assertTrue(MobclickAgent.RECORDED.toString(), MobclickAgent.RECORDED.containsAll(Arrays.asList(
                "onPageStart Message List", "onEvent message_mall {}", "onPageEnd Message List")));

        // A member's events carry the grade; a named one sends its name as "Category" to Umeng.
        UserPrefs.setUserGrade("VIP");
        AppTestSupport.openEntry(home, R.string.menu_shop);
        tap(home.getWindow().getDecorView(), "Blue Coat");
        AppTestSupport.waitIdle();
        // TCAgent gets the grade as the label and the row text under Name; MobclickAgent gets the
        // name and grade joined by ## in a single value.
        assertTrue(TCAgent.RECORDED.toString(), TCAgent.RECORDED.contains("onEvent shop_detail VIP {Name=Blue Coat}"));
        assertTrue(MobclickAgent.RECORDED.toString(), MobclickAgent.RECORDED.contains("onEvent shop_detail {Category=Blue Coat##VIP}"));
    }

    /** Taps the list row that shows the text. */
    private static boolean tap(View view, String text) {
        // Depth-first over the view tree. The first TextView whose whole text equals the argument
        // wins, and later matches are never visited.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View row = view;
            // Climbs to the direct child of the RecyclerView, so the click goes to the whole row.
            // The text must therefore sit inside a RecyclerView row.
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // No descendant matched. The caller gets false and goes on to the next sibling.
        return false;
    }
}
