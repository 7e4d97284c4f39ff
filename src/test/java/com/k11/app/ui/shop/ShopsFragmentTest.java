/*
 * Opens the shop directory and the food entry from HomeActivity's drawer. It checks the shop rows,
 * the floor and category spinners, the search box, the ad pager and the slide-in of rows scrolled
 * into view. Each test starts after startAsANewProcess clears the cached mall list, and open or
 * openNoting set home for current. openNoting swaps MallDataService's dispatcher while the entry
 * opens, noting each request as a string built by query and failing the ad request when asked.
 * names, selected and searchView read laid-out views, so the checks follow waitIdle.
 */
package com.k11.app.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.k11.app.AppTestSupport;
import com.k11.app.R;
import com.k11.app.callback.ApiRequest;
import com.k11.app.callback.Dispatcher;
import com.k11.app.callback.MallDataService;
import com.k11.app.callback.QueryParam;
import com.k11.app.data.ActivityCache;
import com.k11.app.data.MallLoader;
import com.k11.app.data.ShopCategoryCache;
import com.k11.app.ui.art.FetchNewestWorker;
import com.k11.app.ui.misc.ActivityInfoFragment;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shop directory and the food entry, as HomeActivity's drawer opens them. */
@RunWith(RobolectricTestRunner.class)
public class ShopsFragmentTest {

    private FragmentActivity home;

    @Before
    public void startAsANewProcess() throws Exception {
        // Robolectric keeps static fields from test to test but not the preferences: malls cached
        // by an earlier test would keep the start from storing the mall id the screens ask for.
        Field malls = MallLoader.class.getDeclaredField("malls");
        malls.setAccessible(true);
        malls.set(null, null);
    }

    private ShopsFragment open(int entry) {
        home = AppTestSupport.startHome(new Intent());
        AppTestSupport.openEntry(home, entry);
        return (ShopsFragment) current();
    }

    private Fragment current() {
        return home.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The names of the shop rows on the screen, in order. */
    static List<String> names(ShopsBaseFragment f) {
        // Only laid-out rows are read, so the list is what is on screen, which can be fewer than
        // the adapter's items.
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < f.mRecyclerView.getChildCount(); i++) {
            names.add(((TextView) f.mRecyclerView.getChildAt(i).findViewById(R.id.line1)).getText().toString());
        }
        return names;
    }

    private static String selected(ShopsFragment f, int spinner) {
        // The text comes from the title view inside the spinner's selected row view.
        Spinner s = (Spinner) f.getView().findViewById(spinner);
        return ((TextView) s.getSelectedView().findViewById(R.id.title)).getText().toString();
    }

    private static void select(ShopsFragment f, int spinner, int position) {
        ((Spinner) f.getView().findViewById(spinner)).setSelection(position);
        // waitIdle lets the filtered list lay out before names reads it.
        AppTestSupport.waitIdle();
    }

    private SearchView searchView() {
        // The search box is found by its action view, not by a fixed menu position.
        Menu menu = shadowOf(home).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getActionView() instanceof SearchView) {
                return (SearchView) menu.getItem(i).getActionView();
            }
        }
        throw new AssertionError("no search box");
    }

    @Test
    public void directoryShowsAllShopsAndTheAdsAndClearsTheNewMark() {
        home = AppTestSupport.startHome(new Intent());
        // The shop channel is marked as having new items before the entry opens, so the first
        // check shows that opening it cleared the mark.
        UserPrefs.putBoolean2(FetchNewestWorker.PREFIX_FRESH + FetchNewestWorker.SHOP_CHANNEL_ID, true);
        AppTestSupport.openEntry(home, R.string.menu_shop);
        ShopsFragment f = (ShopsFragment) current();

        assertFalse(FetchNewestWorker.checkHasNew(FetchNewestWorker.SHOP_CHANNEL_ID));
        assertEquals("All floors", selected(f, R.id.floor_spinner));
        assertEquals("All", selected(f, R.id.category_spinner));
        // All five shops show while both spinners are on their all position.
        assertEquals(5, f.mShopAdapter.getItemCount());
        assertEquals(Arrays.asList("Blue Coat", "Noodle Bar"), names(f).subList(0, 2));
        assertEquals(2, f.mPager.getAdapter().getCount());
        assertEquals(View.VISIBLE, f.mPagerIndicator.getVisibility());

        // The ad on the pager's current page is tapped through its image view.
        f.mAdvertisements.get(f.mPager.getCurrentItem()).imageView.performClick();
        AppTestSupport.waitIdle();
        assertTrue(current() instanceof ActivityInfoFragment);
    }

    @Test
    public void foodEntryListsTheFoodShops() {
        ShopsFragment f = open(R.string.menu_food);

        assertEquals("Food and drink", selected(f, R.id.category_spinner));
        assertEquals(Arrays.asList("Noodle Bar", "Green Leaf Cafe"), names(f));
    }

    @Test
    public void defaultCategoryWorksWhenTheCategoriesLoadAfterTheScreen() throws Exception {
        home = AppTestSupport.startHome(new Intent());
        // With the category cache marked as not loaded, the fragment is built before its
        // categories are, and the default must still be applied once they arrive.
        Field loaded = ShopCategoryCache.class.getDeclaredField("initialized");
        loaded.setAccessible(true);
        loaded.setBoolean(null, false);
        Bundle args = new Bundle();
        args.putString(ShopsFragment.DEFAULT_CATEGORY, "cat-food");
        ShopsFragment f = new ShopsFragment();
        f.setArguments(args);
        // The fragment is placed directly with a DEFAULT_CATEGORY argument rather than through the
        // drawer's food entry.
        AppUtils.replaceFragmentAnimated(home.getSupportFragmentManager(), f, true);
        AppTestSupport.waitIdle();

        assertEquals("Food and drink", selected(f, R.id.category_spinner));
        assertEquals(Arrays.asList("Noodle Bar", "Green Leaf Cafe"), names(f));
    }

    @Test
    public void floorAndCategoryFiltersCombineAndAllClearsThem() {
        ShopsFragment f = open(R.string.menu_shop);

        // Position 3 of the floor spinner is L2 and position 4 of the category spinner is
        // Lifestyle; position 0 of each is the all choice. L2 alone keeps two shops and L2 with
        // Lifestyle keeps one. Clearing the category, then the floor, brings back two and then all
        // five.
        select(f, R.id.floor_spinner, 3);
        assertEquals("L2", selected(f, R.id.floor_spinner));
        assertEquals(Arrays.asList("Linen House", "Pocket Books"), names(f));
        select(f, R.id.category_spinner, 4);
        assertEquals("Lifestyle", selected(f, R.id.category_spinner));
        assertEquals(Arrays.asList("Pocket Books"), names(f));
        select(f, R.id.category_spinner, 0);
        assertEquals(Arrays.asList("Linen House", "Pocket Books"), names(f));
        select(f, R.id.floor_spinner, 0);
        assertEquals(5, f.mShopAdapter.getItemCount());
    }

    @Test
    public void searchFindsShopsByNameAndShowsTheEmptyViewForNone() {
        ShopsFragment f = open(R.string.menu_shop);
        View empty = f.getView().findViewById(R.id.empty);
        SearchView search = searchView();

        // setQuery with submit true runs the search; the lowercase query still finds Noodle Bar.
        search.setQuery("noodle", true);
        AppTestSupport.waitIdle();
        assertEquals(Arrays.asList("Noodle Bar"), names(f));
        assertEquals(View.GONE, empty.getVisibility());

        search.setQuery("no such shop", true);
        AppTestSupport.waitIdle();
        assertEquals(0, names(f).size());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void rowsScrolledIntoViewSlideDownIntoPlace() {
        ShopsFragment f = open(R.string.menu_shop);
        RecyclerView list = f.mRecyclerView;
        // Adapter position of the last row laid out before the drag.
        int last = list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1));
        long t = SystemClock.uptimeMillis();
        // One down at y 300, then moves to 240, 180 and 120, 500 ms apart, drag the list up 180
        // pixels so a new row comes in at the bottom; no up event is sent.
        for (int y = 300, step = 0; step < 4; y -= 60, step++) {
            list.onTouchEvent(MotionEvent.obtain(t, t + step * 500, step == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        View incoming = list.getChildAt(list.getChildCount() - 1);
        assertTrue(list.getChildAdapterPosition(incoming) > last);
        // The incoming row starts shifted up and, after one second of main looper time, has slid
        // back to zero.
        assertTrue(incoming.getTranslationY() < 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, incoming.getTranslationY(), 0f);
    }

    @Test
    public void adActivitiesOfAllAdCategoriesComeInOneRequest() {
        List<String> sent = new ArrayList<String>();
        ShopsFragment f = openNoting(sent, false);

        List<String> activityQueries = new ArrayList<String>();
        for (String q : sent) {
            // Requests whose query starts with the Activity model name are the ad activity
            // queries.
            if (q.startsWith("Activity ")) {
                activityQueries.add(q);
            }
        }
        assertEquals(1, activityQueries.size());
        // One query carries both ad category ids as a single JSON array.
        assertTrue(activityQueries.get(0), activityQueries.get(0).contains("[\"actcat-offers\",\"actcat-food-offers\"]"));
        assertEquals(2, f.mPager.getAdapter().getCount());
    }

    @Test
    public void failedAdRequestLeavesTheShopsWithoutAds() {
        ShopsFragment f = openNoting(new ArrayList<String>(), true);
        assertEquals(5, f.mShopAdapter.getItemCount());
        // With the ad request failed, all five shops still show and the whole pager area is
        // hidden.
        assertEquals(View.GONE, f.mPagerContainer.getVisibility());
    }

    /** Opens the directory with the query of each request noted in sent; the ad activities fail if asked. */
    private ShopsFragment openNoting(final List<String> sent, final boolean adsFail) {
        home = AppTestSupport.startHome(new Intent());
        // The cached labels are cleared like the malls field, since static state survives between
        // tests in the same Robolectric run.
        ActivityCache.labels = null;
        final MallDataService service = MallDataService.getInstance();
        final Dispatcher real = service.dispatcher;
        // Each request is noted before it goes on; a failed ad request never reaches the real
        // dispatcher, and request.fail is called with a NoConnectionError instead.
        service.dispatcher = new Dispatcher() {
            @Override
            public void submit(ApiRequest request) {
                sent.add(query(request));
                if (adsFail && query(request).startsWith("Activity ")) {
                    request.fail(new NoConnectionError());
                } else {
                    real.submit(request);
                }
            }
        };
        try {
            AppTestSupport.openEntry(home, R.string.menu_shop);
        } finally {
            // Only requests made while the entry opens are noted, and the real dispatcher is back
            // in place even if openEntry throws.
            service.dispatcher = real;
        }
        return (ShopsFragment) current();
    }

    /** The model class and the query parameters of a request. */
    private static String query(ApiRequest request) {
        try {
            // Reads the private type and queryParams fields; a request for the Activity model with
            // one parameter p=v becomes "Activity p=v".
            Field type = ApiRequest.class.getDeclaredField("type");
            Field params = ApiRequest.class.getDeclaredField("queryParams");
            type.setAccessible(true);
            params.setAccessible(true);
            StringBuilder q = new StringBuilder(((Class<?>) type.get(request)).getSimpleName());
            for (QueryParam p : (List<QueryParam>) params.get(request)) {
                q.append(' ').append(p.name).append('=').append(p.value);
            }
            return q.toString();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }
}
