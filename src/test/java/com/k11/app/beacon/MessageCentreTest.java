/*
 * UI tests of the message centre, reached as a member would reach it: HomeActivity, the member
 * entry of the drawer, then the messages button, all against the StubServer. AppTestSupport starts
 * the activity and runs it until idle after every step, ArtTestSupport taps and finds views by
 * their text, and Robolectric shadows read the dialog, the menu, drawables and the WebView's
 * loads. One test changes the default time zone, and the After method puts back the zone saved
 * when the test object was made.
 */
package com.k11.app.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.k11.app.AppTestSupport;
import com.k11.app.R;
import com.k11.app.ui.PagerAdapter;
import com.k11.app.ui.art.ArtTestSupport;
import com.k11.app.utility.UserPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

/** The server message centre, opened from the member page. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    /**
     * Taken when JUnit makes the test object, before the test body can change the default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void projectTabsPagingPinOpenAndDeleteAll() {
        // West of UTC, a page end read in the device zone would bring the page's last item again.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        // Every test stores member code M0001 before the home screen starts.
        UserPrefs.setUserCode("M0001");
        FragmentActivity home = AppTestSupport.startHome(new Intent());
        AppTestSupport.openEntry(home, R.string.menu_member);
        home.findViewById(R.id.vg_messages).performClick();
        AppTestSupport.waitIdle();
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        // The first tab is "Exhibitions"; the screen shows the three tab titles in order, followed
        // by the open page's text.
        assertEquals("Exhibitions", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        assertTrue(AppTestSupport.visibleText(home).contains("Exhibitions\nMall news\nSculpture trail\nWelcome to the art mall\n"));
        // The list of the first tab, so rows are found among that RecyclerView's attached
        // children.
        CampaignListFragment page = (CampaignListFragment) ((PagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recyclerView);

        // Long press, "Pin to top": the campaign stays and shows as pinned.
        assertTrue(row(list, "Sculpture garden").performLongClick());
        // The long press opens an AlertDialog; ShadowDialog returns the one shown last, and its
        // first item must be "Pin to top".
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        assertEquals("Pin to top", items.getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);
        AppTestSupport.waitIdle();
        View pinned = row(list, "Sculpture garden").findViewById(R.id.topButton);
        // The pin shows as the button_top drawable; the shadow tells which resource the background
        // was made from.
        assertEquals(R.drawable.button_top, shadowOf(pinned.getBackground()).getCreatedFromResId());

        // Scrolling to the end loads the older page once: 12 campaigns, none twice.
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() == 10; i++) {
            // 60 px per step, at most 40 steps (2,400 px), ending early once the count leaves 10,
            // that is when the older page has come; the 10000 px scroll then reaches the very end.
            list.scrollBy(0, 60);
            AppTestSupport.waitIdle();
        }
        list.scrollBy(0, 10000);
        AppTestSupport.waitIdle();
        // 10 of the first page plus 2 older ones; the page end read in the wrong zone would bring
        // one of them twice and give 13.
        assertEquals(12, list.getAdapter().getItemCount());
        assertTrue(AppTestSupport.visibleText(home).contains("Opening night"));

        // A tap opens the campaign's web page.
        list.scrollBy(0, -10000);
        AppTestSupport.waitIdle();
        // row only looks at attached children, hence the scroll back to the top first.
        row(list, "Booth B01: paper works").performClick();
        AppTestSupport.waitIdle();
        WebView web = (WebView) home.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:28911/beacon/web/campaign.html", shadowOf(web).getLastLoadedUrl());
        // Back leaves the web page for the list, so the options menu acts on the message centre.
        home.onBackPressed();
        AppTestSupport.waitIdle();

        // The options menu's delete empties the lists.
        shadowOf(home).clickMenuItem(R.id.action_clear_messages);
        AppTestSupport.waitIdle();
        // The list object found before the clearing is still the one on screen, and it now holds
        // nothing.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aTabShowsItsListAfterBackFromOneOfItsCampaigns() {
        // The first campaign name of the "Sculpture trail" project.
        String stop12 = "雕塑步道第12站：城市之光与海港的记忆，艺术家们在这里留下了他们的作品";
        UserPrefs.setUserCode("M0001");
        FragmentActivity home = AppTestSupport.startHome(new Intent());
        AppTestSupport.openEntry(home, R.string.menu_member);
        home.findViewById(R.id.vg_messages).performClick();
        AppTestSupport.waitIdle();
        ArtTestSupport.tap(home, "Sculpture trail");
        ArtTestSupport.tap(home, stop12);
        assertEquals("http://127.0.0.1:28911/beacon/web/campaign.html",
                shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl());
        home.onBackPressed();
        AppTestSupport.waitIdle();
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());

        // by its title, then by turning the pager from the tab before it
        ArtTestSupport.tap(home, "Sculpture trail");
        // "Sculpture trail" is the third tab, index 2.
        assertEquals(2, pager.getCurrentItem());
        // A page is taken as shown when the pager's child that holds the row is as wide as the
        // pager; pageWidth gives 0 when no row shows the name.
        assertEquals(pager.getWidth(), pageWidth(pager, stop12));
        // Turning away to the tab before it and back must show the same list again at full width.
        pager.setCurrentItem(1);
        AppTestSupport.waitIdle();
        assertEquals(pager.getWidth(), pageWidth(pager, "Shop news 1"));
        pager.setCurrentItem(2);
        AppTestSupport.waitIdle();
        assertEquals(pager.getWidth(), pageWidth(pager, stop12));
    }

    @Test
    public void theListShowsAgainAfterTheScreenTurnsOnOneOfItsCampaigns() throws Exception {
        UserPrefs.setUserCode("M0001");
        FragmentActivity home = AppTestSupport.startHome(new Intent());
        AppTestSupport.openEntry(home, R.string.menu_member);
        home.findViewById(R.id.vg_messages).performClick();
        AppTestSupport.waitIdle();
        ArtTestSupport.tap(home, "Sculpture garden");
        // The activity is made again, so the returned one must be used from here on.
        home = AppTestSupport.turn(home);
        home.onBackPressed();
        AppTestSupport.waitIdle();
        assertTrue(AppTestSupport.visibleText(home).contains("Sculpture garden"));
    }

    /** The width of the pager's page that shows the name in its list; 0 when no row shows it. */
    private static int pageWidth(ViewPager pager, String name) {
        View view = ArtTestSupport.find(pager, name);
        while (view != null && view.getParent() != pager) {
            view = (View) view.getParent();
        }
        return view == null ? 0 : view.getWidth();
    }

    /**
     * Compares the nameView text exactly and throws when no attached child of the list shows it.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.nameView)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
