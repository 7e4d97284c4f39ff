/*
 * Drives the message centre's presenters and its detail fragment directly against the StubServer,
 * with two views that only record what they are given. Each array a presenter or callback delivers
 * is appended to pages or projects, and the tests wait with BeaconTestSupport.waitFor, which turns
 * the main looper while replies come in on real threads, until the list reaches an exact size. The
 * nth delivery is then read by its index, so a test's calls and waits must alternate one to one.
 */
package com.k11.app.beacon;

import static com.caldenex.beacon.BeaconTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.caldenex.beacon.BeaconManagerFacade;
import com.caldenex.beacon.CampaignCallback;
import com.caldenex.beacon.campaign.CampaignBase;
import com.caldenex.beacon.campaign.CampaignProject;
import com.k11.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import stub.StubServer;

/** The message centre's server requests, made by its presenters and its detail page. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreRequestsTest {

    /**
     * Every campaign array delivered, in arrival order; index n is the reply to the nth request of
     * the test.
     */
    private final List<CampaignBase[]> pages = new ArrayList<CampaignBase[]>();
    private final List<CampaignProject[]> projects = new ArrayList<CampaignProject[]>();
    /**
     * Counts refreshPages calls; the clearing test waits for it to reach 1.
     */
    private int refreshes;

    private final CampaignListView listView = new CampaignListView() {
        @Override
        public void showLoading() {
        }

        @Override
        public void openCampaign(CampaignBase campaign) {
        }

        @Override
        public void showCampaigns(CampaignBase[] campaigns) {
            pages.add(campaigns);
        }
    };

    private final ProjectListView projectView = new ProjectListView() {
        @Override
        public void showProjects(CampaignProject[] shown) {
            projects.add(shown);
        }

        @Override
        public void refreshPages() {
            refreshes++;
        }
    };

    @Before
    public void setUp() {
        StubServer.start();
    }

    /**
     * Exact equality, not "at least": a further delivery before the check would keep it false
     * until the wait times out.
     */
    private Callable<Boolean> pageCount(final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pages.size() == count;
            }
        };
    }

    /**
     * Joins the mids with single spaces and trims the trailing one; for example [c02, c01] gives
     * "c02 c01".
     */
    private static String mids(CampaignBase[] campaigns) {
        StringBuilder mids = new StringBuilder();
        for (CampaignBase campaign : campaigns) {
            mids.append(campaign.mid).append(' ');
        }
        return mids.toString().trim();
    }

    @Test
    public void projectListPagesPinsAndHides() throws Exception {
        CampaignPresenterImpl presenter = new CampaignPresenterImpl(listView, "p1");
        presenter.loadFirstPage();
        waitFor(pageCount(1));
        assertEquals("c12 c11 c10 c09 c08 c07 c06 c05 c04 c03", mids(pages.get(0)));

        // the next page, as the list asks for it when scrolled to its end
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // mcreatedAt carries no zone, so it is read as GMT; the tenth campaign's time (c03) is the
        // cursor, and the page before it holds only c02 and c01.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        presenter.loadPageBefore(format.parse(pages.get(0)[9].mcreatedAt));
        waitFor(pageCount(2));
        assertEquals("c02 c01", mids(pages.get(1)));

        // Pins c10, the third campaign; the page comes again with the pinned one still at index 2
        // and the first one not pinned.
        presenter.setCampaignTop(pages.get(0)[2]);
        waitFor(pageCount(3));
        assertTrue(pages.get(2)[2].isTop());
        assertFalse(pages.get(2)[0].isTop());

        // Hides the second campaign of the last reply (c11); the page that comes back has ten
        // campaigns without it, so it now reaches down to c02.
        presenter.hideCampaign(pages.get(2)[1]);
        waitFor(pageCount(4));
        assertEquals("c12 c10 c09 c08 c07 c06 c05 c04 c03 c02", mids(pages.get(3)));
    }

    @Test
    public void chineseNamesComeWholeFromAReplyOfManyReads() throws Exception {
        // the 4.5 KB reply of this project splits a character of a name across two 1,024-byte reads
        new CampaignPresenterImpl(listView, "p3").loadFirstPage();
        waitFor(pageCount(1));
        assertEquals(10, pages.get(0).length);
        for (int i = 0; i < 10; i++) {
            assertEquals("雕塑步道第" + (12 - i) + "站：城市之光与海港的记忆，艺术家们在这里留下了他们的作品", pages.get(0)[i].name);
        }
    }

    @Test
    public void projectsLoadAndClearingDeletesAllMessages() throws Exception {
        MessageListPresenterImpl presenter = new MessageListPresenterImpl(projectView);
        presenter.loadProjects();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return projects.size() == 1;
            }
        });
        // Three projects, the first named "Exhibitions" and marked as the latest.
        assertEquals(3, projects.get(0).length);
        assertEquals("Exhibitions", projects.get(0)[0].getName());
        assertTrue(projects.get(0)[0].isLatest());

        presenter.clearMessages();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return refreshes == 1;
            }
        });
        // Asked through the facade directly, with no presenter: after the clearing the server
        // returns an empty array. pages is still empty in this test, so the first delivery is this
        // reply.
        BeaconManagerFacade.listMessages(new CampaignCallback() {
            @Override
            public void onGetCampaign(CampaignBase[] campaigns, Throwable error) {
                pages.add(campaigns);
            }
        }, null, null, null);
        waitFor(pageCount(1));
        assertEquals(0, pages.get(0).length);
    }

    @Test
    public void detailPageShowsTheWebsiteOfTheCampaign() throws Exception {
        // A bare FragmentActivity hosts the fragment in android.R.id.content;
        // executePendingTransactions adds it at once so its WebView can be found on the next line.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageInfoFragment fragment = new MessageInfoFragment();
        Bundle args = new Bundle();
        args.putString("mid", "c12");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        final WebView page = (WebView) activity.findViewById(R.id.webview);
        // Ends at the first URL the WebView loads; it must be the stub server's campaign page.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(page).getLastLoadedUrl() != null;
            }
        });
        assertEquals("http://127.0.0.1:28911/beacon/web/campaign.html", shadowOf(page).getLastLoadedUrl());
    }
}
