package com.k11.app.ui.art;

import static com.k11.app.AppTestSupport.turn;
import static com.k11.app.ui.art.ArtTestSupport.choose;
import static com.k11.app.ui.art.ArtTestSupport.click;
import static com.k11.app.ui.art.ArtTestSupport.menu;
import static com.k11.app.ui.art.ArtTestSupport.openArt;
import static com.k11.app.ui.art.ArtTestSupport.openCurrentTour;
import static com.k11.app.ui.art.ArtTestSupport.screen;
import static com.k11.app.ui.art.ArtTestSupport.tap;
import static com.k11.app.ui.art.ArtTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldenex.beacon.BeaconTestSupport;
import com.caldenex.beacon.Notification;
import com.caldenex.beacon.ProximityNotifier;
import com.caldenex.beacon.request.RequestManager;
import com.google.gson.Gson;
import com.k11.app.AppTestSupport;
import com.k11.app.R;
import com.k11.app.detail.AudioPlayerFragment;
import com.k11.app.detail.ExhibitionDetailFragment;
import com.k11.app.detail.PageLinkFragment;
import com.k11.app.detail.VideoFragment;
import com.k11.app.ui.HomeActivity;
import com.k11.app.ui.PagerAdapter;
import com.k11.app.ui.VideoEnabledWebViewActivity;
import com.k11.app.ui.misc.ActivityInfoFragment;
import com.k11.app.ui.misc.WebViewFragment;
import com.k11.app.ui.misc.ZoomImageViewFragment;
import com.k11.app.utility.AppConfig;
import com.k11.app.utility.UserPrefs;
import com.k11.app.widget.DraweeImageFragment;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.simulator.StubBeaconSimulator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stub.BeaconServer;

/** The art screens, each reached from the art home the way a user goes. */
@RunWith(RobolectricTestRunner.class)
public class ArtScreensTest {

    /**
     * Base URL of the stub server's static pages; loaded URLs are compared as STATIC plus a file
     * name.
     */
    private static final String STATIC = "http://127.0.0.1:28911/mallAppServer/static/";

    /**
     * Returns the last URL loaded into the web view under R.id.webview of the fragment on top. It
     * expects that fragment's view to hold a WebView with that id.
     */
    private static String loaded(FragmentActivity activity) {
        return shadowOf((WebView) top(activity).getView().findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /**
     * Waits for idle after Back so the popped fragment transaction has run before the next check.
     */
    private static void back(FragmentActivity activity) {
        activity.onBackPressed();
        AppTestSupport.waitIdle();
    }

    /**
     * Compares icons by the resource id the ImageView's drawable was created from, for example
     * R.drawable.icn_favourited_xhdp.
     */
    private static int image(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void artHomeShowsTheCategoriesWithNewMarksAndOnePagePerAd() {
        // seen before: what was created since then is new
        UserPrefs.putString2("LAST_CREATED_AT_actcat-tours", "2015-01-01T00:00:00.000Z");
        FragmentActivity home = openArt("art-all");

        String screen = screen(home);
        // Passing screen as the message prints all visible text if the check fails, and the
        // newlines pin the five categories to this order.
        assertTrue(screen, screen.contains("Exhibitions\nGuided tours\nWorkshops\nLectures\nTickets\n"));
        // The label's parent is the category cell, which holds that cell's own newest_indicator.
        View tours = (View) ArtTestSupport.find(home.getWindow().getDecorView(), "Guided tours").getParent();
        View workshops = (View) ArtTestSupport.find(home.getWindow().getDecorView(), "Workshops").getParent();
        // Tours, whose last-seen time was stored as 2015, is marked new; workshops, with no stored
        // time, is not.
        assertEquals(View.VISIBLE, tours.findViewById(R.id.newest_indicator).getVisibility());
        assertEquals(View.GONE, workshops.findViewById(R.id.newest_indicator).getVisibility());

        assertFalse(home.findViewById(R.id.show_group).isShown());
        // Collects the class of each ad page; the expected list mixes image, video, audio,
        // exhibition-detail and page-link pages in that order.
        PagerAdapter ads = (PagerAdapter) ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter();
        List<Class<?>> pages = new ArrayList<Class<?>>();
        for (int i = 0; i < ads.getCount(); i++) {
            pages.add(ads.getItem(i).getClass());
        }
        assertEquals(Arrays.<Class<?>>asList(DraweeImageFragment.class, VideoFragment.class, AudioPlayerFragment.class,
                ExhibitionDetailFragment.class, PageLinkFragment.class), pages);
        // Clicking the first ad's image opens its campaign page in a web view on top.
        click(((DraweeImageFragment) ads.getItem(0)).imageView);
        assertEquals("http://127.0.0.1:28911/beacon/web/campaign.html", loaded(home));
    }

    @Test
    public void aCategoryListsItsActivitiesByTimeAndOpensOne() {
        FragmentActivity home = openArt(null);
        tap(home, "Guided tours");

        // A category opens a tabbed pager titled with the category's name.
        assertTrue(top(home) instanceof ActivitiesViewPagerFragment);
        assertEquals("Guided tours", home.getTitle().toString());
        String screen = screen(home);
        assertTrue(screen, screen.contains("Past\nCurrent\nUpcoming\nEvening tour\n"));
        // Preview tour is on screen, but Summer tour is not until the Upcoming tab is chosen, so a
        // tab's items are not all shown at once.
        assertTrue(screen, screen.contains("Preview tour") && !screen.contains("Summer tour"));
        tap(home, "Upcoming");
        tap(home, "Summer tour");
        assertTrue(top(home) instanceof ActivityInfoFragment);
        assertTrue(screen(home).contains("Summer tour"));
    }

    @Test
    public void anExhibitionsAssociateActivitiesAreItsWorkshopsAndLectures() {
        FragmentActivity home = openArt("art-empty");
        tap(home, "Guide");
        choose(home, "Associate activities");

        assertTrue(top(home) instanceof AssociateActivitiesViewPagerFragment);
        String screen = screen(home);
        assertTrue(screen, screen.contains("Workshops\nLectures\nGlass workshop\n"));
        tap(home, "Lectures");
        // Tapping the Lectures tab moves the pager to page 1; Workshops is page 0.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(ArtTestSupport.find(home.getWindow().getDecorView(), "Curator lecture") != null);
    }

    @Test
    public void theExhibitionsCellListsExhibitionsByTimeAndOpensOneWithItsTickets() {
        FragmentActivity home = openArt(null);
        tap(home, "Exhibitions");

        ExhibitionsViewPagerFragment exhibitions = (ExhibitionsViewPagerFragment) top(home);
        // mExhibitions is indexed first by time group and then by item, with its groups in the tab
        // order Past, Current, Coming.
        assertEquals("Ink and Water", exhibitions.mExhibitions[0][0].name);
        assertEquals(1, exhibitions.mExhibitions[1].length); // the art journey is not among them
        assertEquals("Future Gardens", exhibitions.mExhibitions[2][0].name);
        String screen = screen(home);
        assertTrue(screen, screen.contains("Past\nCurrent\nComing\nLight Years\n"));
        tap(home, "Light Years");
        assertTrue(top(home) instanceof ExhibitionInfo);
        // An exhibition opens in ExhibitionInfo, whose web view then loads the ticket page when
        // Buy tickets is tapped.
        assertEquals(STATIC + "exhibition.html", loaded(home));
        tap(home, "Buy tickets");
        assertEquals(STATIC + "tickets.html", loaded(home));
    }

    @Test
    public void theExhibitionCardLeadsToThePostWithItsArtistsAndGuide() {
        FragmentActivity home = openArt("art-empty");
        String card = screen(home);
        // The card shows two numbers and then its Guide and Purchase buttons. Purchase opens the
        // exhibition's info page, and Back returns to the card.
        assertTrue(card, card.contains("230\n12\nGuide\nPurchase\n"));
        tap(home, "Purchase");
        assertTrue(top(home) instanceof ExhibitionInfo);
        back(home);
        tap(home, "Guide");

        assertTrue(top(home) instanceof ExhibitionPostFragment);
        String screen = screen(home);
        assertTrue(screen, screen.contains("Lin Yue\nMarta Costa\nGuide\n"));
        tap(home, "Marta Costa");
        // An artist opens in its own activity, identified by the "id" extra; Marta Costa, the
        // second artist listed, is artist-2.
        Intent artist = shadowOf(home).getNextStartedActivity();
        assertEquals(ArtistInfoActivity.class.getName(), artist.getComponent().getClassName());
        assertEquals("artist-2", artist.getStringExtra("id"));
        tap(home, "Guide");
        // The post's Guide leads to the exhibition's artworks list, titled with the exhibition's
        // name.
        assertTrue(top(home) instanceof ExhibitionArtworksFragment);
        assertEquals("Light Years", home.getTitle().toString());
    }

    @Test
    public void theTourListsAndSearchesItsBoothsAndPopsUpTheNearestOne() throws Exception {
        final HomeActivity home = openArt(null);
        AppTestSupport.openEntry(home, R.string.menu_art_journey);
        assertTrue(top(home) instanceof ExhibitionArtworksFragment);
        // Each booth row shows its number and name joined by a no-break space, then its location
        // on the next line.
        assertTrue(screen(home).contains("01\u00a0Hall A\nL1, Hall A\n02\u00a0Hall B\n"));

        choose(home, "Artists");
        assertTrue(top(home) instanceof ExhibitionArtistsFragment);
        back(home);
        // Submitting "Hall B" narrows the list to that booth; waitIdle lets the filtered result
        // reach the list.
        searchView(home).setQuery("Hall B", true);
        AppTestSupport.waitIdle();
        String screen = screen(home);
        assertTrue(screen, screen.contains("Hall B") && !screen.contains("Hall A"));

        // With both beacons in sight the radar names Hall B, and tapping the radar opens that
        // booth's artworks page for B02.
        showRadar(home, BeaconTestSupport.beacon(1, 2, -85), BeaconTestSupport.beacon(1, 3, -55));
        assertEquals("Hall B", ((TextView) home.findViewById(R.id.radar_text1)).getText().toString());
        click(home.findViewById(R.id.radar));
        assertTrue(top(home) instanceof ArtworkInfoFragment2);
        assertEquals("B02", top(home).getArguments().getString("booth_id"));
    }

    @Test
    public void aBoothWithoutArtworksShowsAndOpensItsOwnRowAfterASearch() {
        HomeActivity home = openArt(null);
        AppTestSupport.openEntry(home, R.string.menu_art_journey);
        SearchView search = searchView(home);
        // the row that showed Hall B's artwork shows no image for the booth without artworks
        search.setQuery("Hall B", true);
        AppTestSupport.waitIdle();
        search.setQuery("Empty", true);
        AppTestSupport.waitIdle();
        assertEquals(null, ((ImageView) home.findViewById(R.id.image)).getDrawable());
        // After a broader query, the search is closed, and the full list comes back with the empty
        // booth's row still opening booth B05.
        search.setQuery("Hall", true);
        AppTestSupport.waitIdle();
        // the close button clears the query, then closes the search
        click(search.getChildAt(2));
        click(search.getChildAt(2));
        String screen = screen(home);
        assertTrue(screen, screen.contains("02\u00a0Hall B\nL1, Hall B\n03\u00a0Empty Bay\nL1, Empty Bay\n"));
        tap(home, "03\u00a0Empty Bay");
        assertTrue(top(home) instanceof ArtworkInfoFragment2);
        assertEquals("B05", top(home).getArguments().getString("booth_id"));
    }

    @Test
    public void aBoothsNotificationPopsUpItsBoothAndTheBoothsBesideIt() throws Exception {
        final HomeActivity home = openArt(null);
        AppTestSupport.openEntry(home, R.string.menu_art_journey);
        // what a pulse of the SDK hands on for a beacon in sight
        Notification notification = new Notification();
        notification.mid = "c11";
        // No beacon is set in this test, so the radar here comes from the notification alone.
        ProximityNotifier.getInstance().onGetNotifications(new Notification[]{notification}, null);
        BeaconTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.findViewById(R.id.radar).isShown();
            }
        });
        assertEquals("Several artworks are near you", ((TextView) home.findViewById(R.id.radar_text1)).getText().toString());
        // With several artworks near, tapping the radar lists the nearby booths, and each opens
        // its own artworks page; Hall A is B01.
        click(home.findViewById(R.id.radar));
        assertTrue(home.findViewById(R.id.radar_nearby_booths).isShown());
        tap(home, "Hall A");
        assertEquals("B01", top(home).getArguments().getString("booth_id"));
    }

    /** The search box of the screen's options menu. */
    private static SearchView searchView(FragmentActivity activity) {
        // Returns the first menu item whose action view is a SearchView. Throwing AssertionError
        // turns a missing box into a test failure rather than a null.
        RoboMenu menu = menu(activity);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getActionView() instanceof SearchView) {
                return (SearchView) menu.getItem(i).getActionView();
            }
        }
        throw new AssertionError("no search box");
    }

    @Test
    public void theExhibitionsArtistsGridOpensAnArtistsPage() {
        FragmentActivity home = openCurrentTour();
        choose(home, "Artists");

        assertTrue(top(home) instanceof ExhibitionArtistsFragment);
        String screen = screen(home);
        // The grid shows the exhibition's artists in order, and Lin Yue opens as artist-1.
        assertTrue(screen, screen.contains("Lin Yue\nMarta Costa\n"));
        tap(home, "Lin Yue");
        Intent artist = shadowOf(home).getNextStartedActivity();
        assertEquals(ArtistInfoActivity.class.getName(), artist.getComponent().getClassName());
        assertEquals("artist-1", artist.getStringExtra("id"));
    }

    @Test
    public void anArtistsPageFollowsMailsAndShowsTheArtworks() {
        FragmentActivity home = openCurrentTour();
        choose(home, "Artists");
        tap(home, "Lin Yue");
        Intent open = shadowOf(home).getNextStartedActivity();
        ArtistInfoActivity guest = AppTestSupport.start(ArtistInfoActivity.class, open);

        String screen = screen(guest);
        assertTrue(screen, screen.contains("Lin Yue\n") && screen.contains("Painter of coastlines and tides."));
        // With no end user id stored, the heart shows a login toast instead of following.
        click(guest.findViewById(R.id.heartViewGroup));
        assertEquals("Please log in to follow artists", ShadowToast.getTextOfLatestToast());
        click(guest.findViewById(R.id.mailViewGroup));
        // Mail starts an intent whose data's scheme-specific part is the artist's address.
        assertEquals("contact@museum.example", shadowOf(guest).getNextStartedActivity().getData().getSchemeSpecificPart());
        ViewPager artworks = (ViewPager) guest.findViewById(R.id.view_pager);
        assertEquals(2, artworks.getAdapter().getCount());

        // Once an end user id is set, the heart shows the server's state: followed
        // (icn_favourited) at first. One click turns it to not followed (icn_favourite).
        UserPrefs.setEndUserId("eu-m0001");
        ArtistInfoActivity member = AppTestSupport.start(ArtistInfoActivity.class, open);
        View heart = member.findViewById(R.id.heartImageView);
        assertEquals(R.drawable.icn_favourited_xhdp, image(heart));
        click(member.findViewById(R.id.heartViewGroup));
        assertEquals(R.drawable.icn_favourite_xhdp, image(heart));
        // the server keeps it: a new page shows the artist unfollowed, and following again is kept too
        ArtistInfoActivity again = AppTestSupport.start(ArtistInfoActivity.class, open);
        assertEquals(R.drawable.icn_favourite_xhdp, image(again.findViewById(R.id.heartImageView)));
        click(again.findViewById(R.id.heartViewGroup));
        assertEquals(R.drawable.icn_favourited_xhdp, image(AppTestSupport.start(ArtistInfoActivity.class, open)
                .findViewById(R.id.heartImageView)));
    }

    @Test
    public void anArtworksPagePlaysItsAudioAndVideoAndShowsItsPlace() throws Exception {
        // Registers the clip with the shadow player as 60000 ms long with no preparation delay, so
        // it can be prepared and keeps playing while checked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STATIC + "artwork-clip.wav"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        FragmentActivity home = openCurrentTour();
        tap(home, "01\u00a0Gallery");
        ArtworkInfoFragment2 artwork = (ArtworkInfoFragment2) top(home);
        String screen = screen(home);
        assertTrue(screen, screen.contains("Tide Lines\n") && screen.contains("Lin Yue\nLocation\n"));
        assertEquals(1, ((ViewPager) home.findViewById(R.id.artwork_image_pager)).getAdapter().getCount());

        tap(home, "Tide Lines");
        assertTrue(screen(home).contains("Tide Lines, a work in the exhibition."));
        // two languages: the user picks one
        click(home.findViewById(R.id.btn_play));
        // Item 1, the second language, is chosen, and the player is then set to that language's
        // clip.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppTestSupport.waitIdle();
        MediaPlayer media = mediaPlayer(artwork);
        assertTrue(media.isPlaying());
        assertEquals(DataSource.toDataSource(STATIC + "artwork-clip.wav"), shadowOf(media).getDataSource());
        // A second tap pauses playback, and the button shows the play icon again.
        click(home.findViewById(R.id.btn_play));
        assertFalse(media.isPlaying());
        assertEquals(R.drawable.ic_red_play_variant2, image(home.findViewById(R.id.btn_play)));

        click(home.findViewById(R.id.lo_heart_group));
        assertEquals("Please log in to like artworks", ShadowToast.getTextOfLatestToast());
        click(home.findViewById(R.id.rl_email_icon));
        assertEquals("contact@mail.example", shadowOf(home).getNextStartedActivity().getData().getSchemeSpecificPart());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Tapping this text opens a zoomable image. Location opens the booth map, and the artist's
        // name opens the artist page; Back undoes each.
        tap(home, "Walk on to the next hall.");
        assertTrue(top(home) instanceof ZoomImageViewFragment);
        back(home);
        tap(home, "Location");
        assertTrue(top(home) instanceof BoothMapFragment);
        back(home);
        tap(home, "Lin Yue");
        assertTrue(top(home) instanceof ArtistInfoFragment);
        assertTrue(screen(home).contains("Painter of coastlines and tides."));
        back(home);
        // The second Back leaves the artwork page for the tour list, where Studio is tapped next.
        back(home);

        // a video of its own: it opens in the video web player; without a floor map, the web map
        tap(home, "02\u00a0Studio");
        click(home.findViewById(R.id.btn_play));
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoEnabledWebViewActivity.class.getName(), video.getComponent().getClassName());
        VideoEnabledWebViewActivity web = AppTestSupport.start(VideoEnabledWebViewActivity.class, video);
        WebView page = (WebView) web.findViewById(R.id.webView);
        assertEquals(STATIC + "artwork-clip.wav", shadowOf(page).getLastLoadedUrl());
        // Shows a custom view through the page's chrome client, as a web video would, which makes
        // videoLayout visible. Back then hides it and shows the page again.
        shadowOf(page).getWebChromeClient().onShowCustomView(new View(web), new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
            }
        });
        assertTrue(web.findViewById(R.id.videoLayout).isShown());
        web.onBackPressed();
        assertFalse(web.findViewById(R.id.videoLayout).isShown());
        assertTrue(page.isShown());
        tap(home, "Location");
        assertTrue(top(home) instanceof ArtworkMapWebViewFragment);
        // For Studio the web map's URL carries the exhibition id and its booth id, B04.
        assertEquals("http://127.0.0.1:28911/enduser/#/exhibitions/exh-current/booths/B04", loaded(home));
    }

    /** The media player under the artwork page's audio player. */
    private static MediaPlayer mediaPlayer(ArtworkInfoFragment2 artwork) throws ReflectiveOperationException {
        // getDeclaredField looks only at eMediaPlayer's runtime class, not its superclasses.
        // setAccessible lets the test read the private field.
        Field player = artwork.eMediaPlayer.getClass().getDeclaredField("mPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(artwork.eMediaPlayer);
    }

    @Test
    public void aLanguagesAudioThatPlaysToItsEndIsReleased() throws Exception {
        // A 1000 ms clip with the looper run two seconds on plays to its end. The shadow's END
        // state shows the player was released after completing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STATIC + "artwork-clip.wav"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        FragmentActivity home = openCurrentTour();
        tap(home, "01\u00a0Gallery");
        click(home.findViewById(R.id.btn_play));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        MediaPlayer media = mediaPlayer((ArtworkInfoFragment2) top(home));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());
    }

    @Test
    public void theTabbedListsShowTheirItemsAgainAfterTheScreenTurns() throws Exception {
        FragmentActivity home = openArt("art-empty");
        tap(home, "Guided tours");
        // turn recreates the activity for the new orientation, so every later step must use the
        // returned instance.
        home = turn(home);
        assertTrue(screen(home).contains("Evening tour"));
        back(home);
        tap(home, "Exhibitions");
        home = turn(home);
        assertTrue(screen(home).contains("Light Years"));
        back(home);
        tap(home, "Guide");
        choose(home, "Associate activities");
        home = turn(home);
        assertTrue(screen(home).contains("Glass workshop"));
    }

    @Test
    public void anArtistsPageUnderAnotherScreenShowsItsArtistAfterTheScreenTurns() throws Exception {
        FragmentActivity home = openCurrentTour();
        tap(home, "01\u00a0Gallery");
        tap(home, "Lin Yue");
        // The artist page opened from the artwork lies under the Art journey screen while the
        // screen turns. Back then shows it rebuilt with its bio and two artworks.
        choose(home, "Art journey");
        home = turn(home);
        back(home);
        assertTrue(screen(home).contains("Painter of coastlines and tides."));
        assertEquals(2, ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void theTicketsCellOpensTheAboutPageOfAnActivityWithoutAPageOfItsOwn() {
        FragmentActivity home = openArt(null);
        tap(home, "Tickets");
        // With no page of its own, the Tickets cell loads the activity page from the stub server.
        assertEquals(STATIC + "activity.html", loaded(home));
    }

    @Test
    public void aCategoryStaysNewAfterALookForNewsThatFailed() {
        FragmentActivity home = openArt(null);
        UserPrefs.putString2("LAST_CREATED_AT_actcat-tours", "2015-01-01T00:00:00.000Z");
        tap(home, "Guided tours");
        AppConfig online = AppConfig.getDefault();
        Gson gson = new Gson();
        // A JSON round trip copies the config with every /mallAppServer/ path turned into /down/,
        // so the look for news made on the way back fails.
        AppConfig.setDefault(gson.fromJson(gson.toJson(online).replace("/mallAppServer/", "/down/"), AppConfig.class));
        back(home);
        // The original config is restored for the second visit; the check below expects the mark
        // to have survived the failed look.
        AppConfig.setDefault(online);
        tap(home, "Guided tours");
        back(home);
        View tours = (View) ArtTestSupport.find(home.getWindow().getDecorView(), "Guided tours").getParent();
        assertEquals(View.VISIBLE, tours.findViewById(R.id.newest_indicator).getVisibility());
    }

    @Test
    @Config(qualifiers = "h240dp")
    public void aRowThatShowedAnActivityWithoutRatingShowsTheRatingOfTheNext() {
        FragmentActivity home = openArt(null);
        tap(home, "Guided tours");
        tap(home, "Upcoming");
        View list = ArtTestSupport.find(home.getWindow().getDecorView(), "Summer tour");
        // Walks up from the Summer tour label to the RecyclerView that holds it.
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        // Scrolling 10000 px moves the list as far down as it goes, binding rows that earlier
        // showed other activities.
        list.scrollBy(0, 10000);
        AppTestSupport.waitIdle();
        View row = ArtTestSupport.find(list, "Night tour");
        // Climbs to the row, the RecyclerView's direct child, because the rating bar belongs to
        // the row and not to the label.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        assertEquals(View.VISIBLE, row.findViewById(R.id.rating_bar).getVisibility());
    }

    /** Beacons in sight whose campaigns were told of before, so only the radar's own fetch brings them. */
    private static void showRadar(final FragmentActivity home, Beacon... beacons) throws Exception {
        // The device record is looked up on the stub server by the token that RequestManager
        // holds.
        BeaconServer.device(RequestManager.getInstance().token).notified.addAll(Arrays.asList("c10", "c11"));
        try {
            StubBeaconSimulator.setBeacons(beacons);
            BeaconTestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return home.findViewById(R.id.radar).isShown();
                }
            });
        } finally {
            // Clears the simulated beacons even when the wait fails, so later tests start with
            // none in sight.
            StubBeaconSimulator.setBeacons();
        }
    }

    @Test
    public void theRadarStaysOffWhileABoothOfTheListIsOpen() throws Exception {
        final HomeActivity home = openArt(null);
        AppTestSupport.openEntry(home, R.string.menu_art_journey);
        ExhibitionArtworksFragment tour = (ExhibitionArtworksFragment) top(home);
        // One beacon brings up the radar before a booth of the list is opened on top of it.
        showRadar(home, BeaconTestSupport.beacon(1, 3, -55));
        tap(home, "01\u00a0Hall A");
        // the radar panel closes itself ten seconds after it opened: the hidden tour does not scan
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Reads the private mBoothRadar field; a null fetch timer means no radar fetch is
        // scheduled while the booth is open.
        Field radar = ExhibitionArtworksFragment.class.getDeclaredField("mBoothRadar");
        radar.setAccessible(true);
        assertEquals(null, ((BoothRadar) radar.get(tour)).fetch.timer);
    }

    @Test
    public void theArtJourneyMenuOpensTheJourneysTour() {
        FragmentActivity home = openArt(null);
        // The Art journey menu item leads to the same artworks list as the drawer entry, titled
        // Art journey.
        choose(home, "Art journey");

        assertTrue(top(home) instanceof ExhibitionArtworksFragment);
        assertEquals("Art journey", home.getTitle().toString());
        assertTrue(screen(home).contains("Hall A"));
    }
}
