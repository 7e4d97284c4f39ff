/*
 * Sends the mall data queries as the screens do, against the StubServer, with mall "mall-1" stored
 * first. Each callback writes its data into got[0] and, where the test checks it, its error into
 * got[1]; a test first sets got[0] to PENDING, and DataTestSupport.await turns the main looper
 * until the callback has replaced it. setUp starts the stub and lets replies left from earlier
 * tests arrive before the test begins.
 */
package com.k11.app.callback;

import static com.k11.app.DataTestSupport.PENDING;
import static com.k11.app.DataTestSupport.await;
import static com.k11.app.DataTestSupport.settle;
import static com.k11.app.DataTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.k11.app.data.ActivityCache;
import com.k11.app.model.Activity;
import com.k11.app.model.ActivityCategory;
import com.k11.app.model.Artist;
import com.k11.app.model.EndUser;
import com.k11.app.model.Exhibition;
import com.k11.app.utility.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.concurrent.Callable;

import stub.StubServer;

/** The mall data queries as the screens send them, against the mall server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MallDataServiceTest {

    /**
     * Slot 0 holds the data, slot 1 the error; the calls of a test share it, so each call resets
     * slot 0 first.
     */
    private final Object[] got = new Object[2];

    @Before
    public void setUp() {
        StubServer.start();
        // Replies to calls of earlier tests arrive here, not during the test's own wait.
        settle();
        UserPrefs.setMallId("mall-1");
    }

    @Test
    public void featuredExhibitionIsTheEarliestRunningOneOfTheMall() {
        // Without this, await would end at once: the slot starts as null, and null is not PENDING.
        got[0] = PENDING;
        MallDataService.getInstance().getExhibitions(new DataCallback<Exhibition[]>() {
            @Override
            public void onGetData(Exhibition[] data, Throwable error) {
                got[0] = data;
                got[1] = error;
            }
        });
        await(got);
        assertNull(got[1]);
        Exhibition[] found = (Exhibition[]) got[0];
        assertEquals(1, found.length);
        assertEquals("Light Years", found[0].name);
    }

    @Test
    public void activityCategoriesAreCachedAndTheirActivitiesComeWithTags() {
        got[0] = PENDING;
        MallDataService.getInstance().getActivityCategories("art", new DataCallback<ActivityCategory[]>() {
            @Override
            public void onGetData(ActivityCategory[] data, Throwable error) {
                got[0] = data;
            }
        });
        await(got);
        assertEquals(4, ((ActivityCategory[]) got[0]).length);
        // The call also fills ActivityCache: the ids in the server's order, the second category,
        // and a lookup by id.
        assertArrayEquals(new String[]{"actcat-tours", "actcat-workshops", "actcat-lectures", "actcat-tickets"},
                ActivityCache.ids);
        assertEquals("Workshops", ActivityCache.secondCategory.name);
        assertEquals("Lectures", ActivityCache.categoriesById.get("actcat-lectures").name);

        // running now, or announced (forecast) now; newest start first
        got[0] = PENDING;
        // Asks for the "actcat-tours" category only; the second argument is null.
        MallDataService.getInstance().getActivitiesByCategory(new String[]{"actcat-tours"}, null,
                new DataCallback<Activity[]>() {
                    @Override
                    public void onGetData(Activity[] data, Throwable error) {
                        got[0] = data;
                    }
                });
        await(got);
        Activity[] activities = (Activity[]) got[0];
        assertEquals(2, activities.length);
        assertEquals("act-tour-preview", activities[0].id);
        assertEquals("act-tour-now", activities[1].id);
        assertEquals("Family", activities[1].tags[0].name);
    }

    @Test
    public void exhibitionComesWithArtistsAlsoAfterTheSessionIsLost() {
        // The same request twice: the second round goes out after the cookies are removed, and it
        // must still bring the two artists. The cast takes the default CookieHandler to be a
        // CookieManager.
        for (int i = 0; i < 2; i++) {
            got[0] = PENDING;
            MallDataService.getInstance().getExhibition("exh-current", new DataCallback<Exhibition>() {
                @Override
                public void onGetData(Exhibition data, Throwable error) {
                    got[0] = data;
                    got[1] = error;
                }
            });
            await(got);
            assertNull(got[1]);
            Exhibition exhibition = (Exhibition) got[0];
            assertEquals(2, exhibition.artists.length);
            assertEquals("Lin Yue", exhibition.artists[0].name);
            // the server no longer knows the client: it logs in again and sends the request
            ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        }
    }

    @Test
    public void endUserIsFoundOrCreatedAndCanStarAndUnstar() {
        UserPrefs.setUserCode("M0001");
        // fetchOrCreate takes no callback, so the wait polls the end-user id stored in UserPrefs;
        // code M0001 finds "eu-m0001".
        EndUser.fetchOrCreate();
        waitFor(endUserOtherThan(null));
        assertEquals("eu-m0001", UserPrefs.getEndUserId());

        UserPrefs.setUserCode("M0002");
        EndUser.fetchOrCreate();
        // M0002 gets a new id, waited for as any id other than the first; a further call must find
        // that one again rather than make another, and settle is enough since no change is
        // expected.
        waitFor(endUserOtherThan("eu-m0001"));
        String created = UserPrefs.getEndUserId();
        assertNotNull(created);
        EndUser.fetchOrCreate();
        settle();
        assertEquals(created, UserPrefs.getEndUserId());

        MallDataService service = MallDataService.getInstance();
        got[0] = PENDING;
        // Star, then unstar: the artist's star users go from 1 to 0.
        service.setStarred(Artist.class, "artist-2", true, new DataCallback<Object>() {
            @Override
            public void onGetData(Object data, Throwable error) {
                got[0] = data;
            }
        });
        await(got);
        assertNotNull(got[0]);
        assertEquals(1, starUsers(service).length);
        got[0] = PENDING;
        service.setStarred(Artist.class, "artist-2", false, new DataCallback<Object>() {
            @Override
            public void onGetData(Object data, Throwable error) {
                got[0] = data;
            }
        });
        await(got);
        assertEquals(0, starUsers(service).length);
    }

    /**
     * With null, equals is false for any stored id, so the wait ends at the first id that is not
     * null.
     */
    private static Callable<Boolean> endUserOtherThan(final String id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserPrefs.getEndUserId() != null && !UserPrefs.getEndUserId().equals(id);
            }
        };
    }

    /**
     * Uses got[0] as well, so whatever the caller had there is replaced.
     */
    private EndUser[] starUsers(MallDataService service) {
        got[0] = PENDING;
        service.getStarUsers(Artist.class, "artist-2", new DataCallback<EndUser[]>() {
            @Override
            public void onGetData(EndUser[] data, Throwable error) {
                got[0] = data;
            }
        });
        await(got);
        return (EndUser[]) got[0];
    }
}
