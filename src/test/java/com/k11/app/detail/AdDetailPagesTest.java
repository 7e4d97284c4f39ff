/*
 * Walks the art home's ad ViewPager page by page: index 1 is the video, 2 the audio, 3 the
 * exhibition and 4 the page link, and each page's action is checked. Audio playback runs on
 * Robolectric's ShadowMediaPlayer, which must have media info registered for the audio's data
 * source before the player prepares it. Each page is reached with setCurrentItem without smooth
 * scrolling, then waitIdle, so the page's fragment and views exist before they are clicked.
 */
package com.k11.app.detail;

import static com.k11.app.ui.art.ArtTestSupport.click;
import static com.k11.app.ui.art.ArtTestSupport.tap;
import static com.k11.app.ui.art.ArtTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.VideoView;

import com.caldenex.beacon.BeaconTestSupport;
import com.k11.app.AppTestSupport;
import com.k11.app.R;
import com.k11.app.ui.MediaPlayerActivity;
import com.k11.app.ui.PagerAdapter;
import com.k11.app.ui.art.ArtTestSupport;
import com.k11.app.ui.art.ExhibitionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The ad pages of the art home's pager: video, audio, exhibition and page link. */
@RunWith(RobolectricTestRunner.class)
public class AdDetailPagesTest {

    /**
     * Base of the server's static files; the audio and video addresses the pages load are built
     * from it.
     */
    private static final String STATIC = "http://127.0.0.1:28911/mallAppServer/static/";

    @Test
    public void adPagesPlayTheirVideoAndAudioAndOpenTheirPages() throws Exception {
        // MediaInfo takes a duration and a preparation delay in milliseconds: 60 s of audio that
        // prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STATIC + "artwork-audio.wav"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        FragmentActivity home = ArtTestSupport.openArt("art-all");
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        PagerAdapter ads = (PagerAdapter) pager.getAdapter();

        pager.setCurrentItem(1, false);
        AppTestSupport.waitIdle();
        // The video page's play button starts MediaPlayerActivity instead of playing in place.
        click(((VideoFragment) ads.getItem(1)).playButton);
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), video.getComponent().getClassName());
        // The player activity is started with the captured intent, and its VideoView must hold the
        // clip's URI in state START.
        MediaPlayerActivity player = AppTestSupport.start(MediaPlayerActivity.class, video);
        ShadowVideoView screen = shadowOf((VideoView) player.findViewById(R.id.surface));
        assertEquals(STATIC + "artwork-clip.wav", screen.getVideoURIString());
        assertEquals(ShadowVideoView.START, screen.getCurrentVideoState());

        // the audio stops the pager's auto scroll while it plays
        final List<String> told = new ArrayList<String>();
        // One receiver takes both actions, so told keeps the order in which pause and resume were
        // broadcast.
        IntentFilter scroll = new IntentFilter("wcvp_pause_scroll");
        scroll.addAction("wcvp_resume_scroll");
        LocalBroadcastManager.getInstance(home).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent.getAction());
            }
        }, scroll);
        pager.setCurrentItem(2, false);
        AppTestSupport.waitIdle();
        AudioPlayerFragment audio = (AudioPlayerFragment) ads.getItem(2);
        // The first click starts playback and broadcasts the pause; the second stops it and
        // broadcasts the resume.
        click(audio.playButton);
        assertTrue(audio.player.isPlaying());
        click(audio.playButton);
        assertFalse(audio.player.isPlaying());
        assertEquals(Arrays.asList("wcvp_pause_scroll", "wcvp_resume_scroll"), told);

        pager.setCurrentItem(3, false);
        AppTestSupport.waitIdle();
        // The text tap opens ExhibitionInfo on top, and back leaves it again.
        tap(home, "Exhibition info");
        assertTrue(top(home) instanceof ExhibitionInfo);
        home.onBackPressed();
        final FragmentActivity art = home;
        // Polls until the pager found by id has an adapter again after back; the pager is then
        // looked up afresh rather than reused.
        BeaconTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewPager) art.findViewById(R.id.viewpager)).getAdapter() != null;
            }
        });

        // a page link with only its link
        pager = (ViewPager) home.findViewById(R.id.viewpager);
        pager.setCurrentItem(4, false);
        AppTestSupport.waitIdle();
        // A link-only page shows no "Details" text.
        assertFalse(ArtTestSupport.screen(home).contains("Details"));
        tap(home, "Link");
        // The Link tap puts a fragment on top whose WebView has loaded the campaign page.
        assertEquals("http://127.0.0.1:28911/beacon/web/campaign.html",
                shadowOf((WebView) top(home).getView().findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void anAudioTappedOffWhileItPreparesPlaysAtTheNextTap() {
        // This time preparation takes 10000 ms, so the player is still preparing when the second
        // tap comes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STATIC + "artwork-audio.wav"),
                new ShadowMediaPlayer.MediaInfo(60000, 10000));
        FragmentActivity home = ArtTestSupport.openArt("art-all");
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        pager.setCurrentItem(2, false);
        AppTestSupport.waitIdle();
        AudioPlayerFragment audio = (AudioPlayerFragment) ((PagerAdapter) pager.getAdapter()).getItem(2);
        // The first tap starts preparing and the second turns playback off again before
        // preparation ends.
        click(audio.playButton);
        click(audio.playButton);
        // Running the main looper for 10 s lets the delayed preparation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The third tap must then play, showing the earlier off tap did not leave the player
        // stuck.
        click(audio.playButton);
        assertTrue(audio.player.isPlaying());
    }
}
