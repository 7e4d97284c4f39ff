/*
 * Checks a shop page reached by tapping a directory row: its fields, dialing, the floor plan, the
 * nearby-shops panel, and following the shop as guest and as member. openShop starts HomeActivity
 * and opens the shop entry, leaving home set for current, row and tapShop, which find the page or
 * row through the content fragment. leaveBeforeTheAnswers holds the requests a tap makes, goes
 * back, and only then sends them, so the answers come after the page is left. starUsers asks the
 * server for the shop's followers to check what the follow actions stored.
 */
package com.k11.app.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.k11.app.AppTestSupport;
import com.k11.app.R;
import com.k11.app.callback.ApiRequest;
import com.k11.app.callback.DataCallback;
import com.k11.app.callback.Dispatcher;
import com.k11.app.callback.MallDataService;
import com.k11.app.model.EndUser;
import com.k11.app.model.Shop;
import com.k11.app.ui.misc.ZoomImageViewFragment;
import com.k11.app.utility.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A shop's page, opened from a row of the shop directory. */
@RunWith(RobolectricTestRunner.class)
public class ShopInfoFragmentTest {

    /**
     * Set by openShop or by a test itself; every helper but description and starUsers reads it.
     */
    private FragmentActivity home;

    private Fragment current() {
        return home.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Taps the directory row of the named shop and waits for its page. */
    private ShopInfoFragment tapShop(String name) {
        row(name).performClick();
        AppTestSupport.waitIdle();
        return (ShopInfoFragment) current();
    }

    /**
     * Searches only the laid-out children of the directory list, matching the line1 text exactly,
     * and throws an AssertionError naming the shop when none matches.
     */
    private View row(String name) {
        RecyclerView list = ((ShopsFragment) current()).mRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.line1)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private ShopInfoFragment openShop(String name) {
        home = AppTestSupport.startHome(new Intent());
        AppTestSupport.openEntry(home, R.string.menu_shop);
        return tapShop(name);
    }

    @Test
    public void shopPageShowsTheShopDialsAndOpensTheFloorPlan() {
        ShopInfoFragment f = openShop("Blue Coat");

        String text = AppTestSupport.visibleText(home);
        for (String shown : new String[]{"Blue Coat", "Fashion", "021-6000-2001", "L1, unit 01"}) {
            assertTrue(shown + " in " + text, text.contains(shown));
        }
        assertEquals("Blue Coat, on L1.", description(f));
        assertEquals(2, ((ViewPager) f.getView().findViewById(R.id.shopinfo_banner)).getAdapter().getCount());
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.shopinfo_indicator).getVisibility());

        // The telephone row starts a dial intent, not a call, and the number goes into a tel: URI
        // unchanged.
        f.getView().findViewById(R.id.shopinfo_telephone_container).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-6000-2001", dial.getDataString());

        // The location row replaces the page with a zoomable image whose SRC argument is the floor
        // plan's address on the local server.
        f.getView().findViewById(R.id.shopinfo_location_container).performClick();
        AppTestSupport.waitIdle();
        assertTrue(current() instanceof ZoomImageViewFragment);
        assertEquals("http://127.0.0.1:28911/mallAppServer/static/floor-plan.png", current().getArguments().getString("SRC"));
    }

    @Test
    public void featuredNearbyShopOpensInPlaceOfTheShop() {
        ShopInfoFragment f = openShop("Blue Coat");
        // The panel of nearby shops opens by itself two seconds after the page has loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestSupport.waitIdle();
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.shopinfo_featured_category_container).getVisibility());
        RecyclerView featured = (RecyclerView) f.getView().findViewById(R.id.shopinfo_featured_category);
        View nearby = featured.getChildAt(0);
        assertEquals("Linen House", ((TextView) nearby.findViewById(R.id.item_featured_shop_name)).getText().toString());

        nearby.performClick();
        AppTestSupport.waitIdle();
        assertEquals("Linen House, on L2.", description((Fragment) current()));
        // Back lands on the directory, not on Blue Coat, so the nearby shop's page took the shop
        // page's place instead of stacking on it.
        home.onBackPressed();
        AppTestSupport.waitIdle();
        assertTrue(current() instanceof ShopsFragment);
    }

    @Test
    public void followIsForMembersAndReachesTheServer() {
        openShop("Blue Coat");
        // Item 0 of the options menu is the follow toggle; with no end user id stored, tapping it
        // shows the login toast.
        Menu menu = shadowOf(home).getOptionsMenu();
        assertEquals("Follow", menu.findItem(0).getTitle().toString());
        menu.performIdentifierAction(0, 0);
        AppTestSupport.waitIdle();
        assertEquals("Please log in to follow shops", ShadowToast.getTextOfLatestToast());

        // A member who follows the shop (server data) unfollows it and follows it again.
        UserPrefs.setEndUserId("eu-m0001");
        // Going back and tapping the row again builds a new page, which reads the member id just
        // stored; the server data already has eu-m0001 following shop-1, so the title starts as
        // Unfollow.
        home.onBackPressed();
        AppTestSupport.waitIdle();
        tapShop("Blue Coat");
        menu = shadowOf(home).getOptionsMenu();
        assertEquals("Unfollow", menu.findItem(0).getTitle().toString());
        menu.performIdentifierAction(0, 0);
        AppTestSupport.waitIdle();
        menu = shadowOf(home).getOptionsMenu();
        assertEquals("Follow", menu.findItem(0).getTitle().toString());
        // After the unfollow the server names no follower, and after following again it names one.
        assertEquals(0, starUsers("shop-1"));
        menu.performIdentifierAction(0, 0);
        AppTestSupport.waitIdle();
        assertEquals("Unfollow", shadowOf(home).getOptionsMenu().findItem(0).getTitle().toString());
        assertEquals(1, starUsers("shop-1"));
    }

    @Test
    public void leavingThePageBeforeTheServerAnswersKeepsTheDirectory() {
        home = AppTestSupport.startHome(new Intent());
        // The member id is stored before the directory opens, so every page in this test starts
        // with the member's follow state.
        UserPrefs.setEndUserId("eu-m0001");
        AppTestSupport.openEntry(home, R.string.menu_shop);
        // The first tap's requests are held until its page is gone; each loop pass then reopens
        // the page and leaves it again while the toggle's requests are held.
        leaveBeforeTheAnswers(() -> row("Blue Coat").performClick());
        // Twice, so the member unfollows the shop and follows it again.
        for (int i = 0; i < 2; i++) {
            tapShop("Blue Coat");
            leaveBeforeTheAnswers(() -> shadowOf(home).getOptionsMenu().performIdentifierAction(0, 0));
        }
        // Unfollow then follow leaves one follower, so the held requests still took effect, and
        // the directory stays on screen after their answers arrive.
        assertEquals(1, starUsers("shop-1"));
        assertTrue(current() instanceof ShopsFragment);
    }

    /** Taps, goes back, and only then lets the requests of the tap reach the server. */
    private void leaveBeforeTheAnswers(Runnable tap) {
        MallDataService service = MallDataService.getInstance();
        Dispatcher real = service.dispatcher;
        List<ApiRequest> held = new ArrayList<ApiRequest>();
        // Dispatcher takes a single submit, so held::add serves as a dispatcher that just collects
        // the requests.
        service.dispatcher = held::add;
        try {
            tap.run();
            AppTestSupport.waitIdle();
        } finally {
            // Restored in finally so a failing tap cannot leave the collecting dispatcher in place
            // for later requests.
            service.dispatcher = real;
        }
        home.onBackPressed();
        AppTestSupport.waitIdle();
        // The held requests go to the real dispatcher in the order the tap made them, after the
        // page is gone.
        for (ApiRequest request : held) {
            real.submit(request);
        }
        AppTestSupport.waitIdle();
    }

    private static String description(Fragment page) {
        return ((TextView) page.getView().findViewById(R.id.shopinfo_description)).getText().toString();
    }

    /** How many of the shop's followers the server names for the current user. */
    private static int starUsers(String shopId) {
        // The one-element array lets the anonymous callback pass data out; the error argument is
        // ignored, and the length is read after waitIdle has let the request finish.
        final EndUser[][] found = new EndUser[1][];
        MallDataService.getInstance().getStarUsers(Shop.class, shopId, new DataCallback<EndUser[]>() {
            @Override
            public void onGetData(EndUser[] data, Throwable error) {
                found[0] = data;
            }
        });
        AppTestSupport.waitIdle();
        return found[0].length;
    }
}
