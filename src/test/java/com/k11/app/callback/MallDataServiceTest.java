package com.k11.app.callback;

import static com.k11.app.AppTestSupport.waitIdle;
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

import stub.StubServer;

/** The mall data queries as the screens send them, against the mall server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MallDataServiceTest {

    private final Object[] got = new Object[2];

    @Before
    public void setUp() {
        StubServer.start();
        UserPrefs.setMallId("mall-1");
    }

    @Test
    public void featuredExhibitionIsTheEarliestRunningOneOfTheMall() {
        MallDataService.getInstance().getExhibitions(new DataCallback<Exhibition[]>() {
            @Override
            public void onGetData(Exhibition[] data, Throwable error) {
                got[0] = data;
                got[1] = error;
            }
        });
        waitIdle();
        assertNull(got[1]);
        Exhibition[] found = (Exhibition[]) got[0];
        assertEquals(1, found.length);
        assertEquals("Light Years", found[0].name);
    }

    @Test
    public void activityCategoriesAreCachedAndTheirActivitiesComeWithTags() {
        MallDataService.getInstance().getActivityCategories("art", new DataCallback<ActivityCategory[]>() {
            @Override
            public void onGetData(ActivityCategory[] data, Throwable error) {
                got[0] = data;
            }
        });
        waitIdle();
        assertEquals(4, ((ActivityCategory[]) got[0]).length);
        assertArrayEquals(new String[]{"actcat-tours", "actcat-workshops", "actcat-lectures", "actcat-tickets"},
                ActivityCache.ids);
        assertEquals("Workshops", ActivityCache.secondCategory.name);
        assertEquals("Lectures", ActivityCache.categoriesById.get("actcat-lectures").name);

        // running now, or announced (forecast) now; newest start first
        MallDataService.getInstance().getActivitiesByCategory(new String[]{"actcat-tours"}, null,
                new DataCallback<Activity[]>() {
                    @Override
                    public void onGetData(Activity[] data, Throwable error) {
                        got[0] = data;
                    }
                });
        waitIdle();
        Activity[] activities = (Activity[]) got[0];
        assertEquals(2, activities.length);
        assertEquals("act-tour-preview", activities[0].id);
        assertEquals("act-tour-now", activities[1].id);
        assertEquals("Family", activities[1].tags[0].name);
    }

    @Test
    public void exhibitionComesWithArtistsAlsoAfterTheSessionIsLost() {
        for (int i = 0; i < 2; i++) {
            got[0] = null;
            MallDataService.getInstance().getExhibition("exh-current", new DataCallback<Exhibition>() {
                @Override
                public void onGetData(Exhibition data, Throwable error) {
                    got[0] = data;
                    got[1] = error;
                }
            });
            waitIdle();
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
        EndUser.fetchOrCreate();
        waitIdle();
        assertEquals("eu-m0001", UserPrefs.getEndUserId());

        UserPrefs.setUserCode("M0002");
        EndUser.fetchOrCreate();
        waitIdle();
        String created = UserPrefs.getEndUserId();
        assertNotNull(created);
        EndUser.fetchOrCreate();
        waitIdle();
        assertEquals(created, UserPrefs.getEndUserId());

        MallDataService service = MallDataService.getInstance();
        service.getStarUser(Artist.class, "artist-2", true, new DataCallback<Object>() {
            @Override
            public void onGetData(Object data, Throwable error) {
                got[0] = data;
            }
        });
        waitIdle();
        assertNotNull(got[0]);
        assertEquals(1, starUsers(service).length);
        service.getStarUser(Artist.class, "artist-2", false, new DataCallback<Object>() {
            @Override
            public void onGetData(Object data, Throwable error) {
                got[0] = data;
            }
        });
        waitIdle();
        assertEquals(0, starUsers(service).length);
    }

    private EndUser[] starUsers(MallDataService service) {
        got[0] = null;
        service.getStarUsers(Artist.class, "artist-2", new DataCallback<EndUser[]>() {
            @Override
            public void onGetData(EndUser[] data, Throwable error) {
                got[0] = data;
            }
        });
        waitIdle();
        return (EndUser[]) got[0];
    }
}
