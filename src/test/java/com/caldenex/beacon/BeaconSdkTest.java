/*
 * These Robolectric tests drive the beacon SDK the way the app does. They check what reaches the
 * stub beacon server or the app: start-up registration, login and retry rules, beacon sightings
 * and the features built on them, and the ad booth feed. setUp starts the stub server before each
 * test. Most tests then poll with waitFor until the server's device record or a callback-filled
 * list shows the expected state, and only then assert. The device record is found by the SDK's
 * current token, so it can be null until a login has succeeded.
 */
package com.caldenex.beacon;

import static com.caldenex.beacon.BeaconTestSupport.beacon;
import static com.caldenex.beacon.BeaconTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.webkit.WebView;

import com.caldenex.ads.booth.AdBoothClient;
import com.caldenex.ads.booth.AdBoothRequest;
import com.caldenex.advertisement.AdvertisementItemsRequest;
import com.caldenex.advertisement.AdvertisementListener;
import com.caldenex.beacon.campaign.CampaignBase;
import com.caldenex.beacon.request.ClientErrorException;
import com.caldenex.beacon.request.RequestManager;
import com.caldenex.network.RequestExecutor;
import com.k11.app.model.BeaconMessageCenter;
import com.k11.app.model2.Member2;
import com.k11.app.model2.PushCategory;
import com.k11.app.region.CustomerSync;
import com.k11.app.utility.AppConfig;
import com.k11.app.ui.art.BoothRadar;
import com.umeng.message.PushAgent;

import org.altbeacon.beacon.simulator.StubBeaconSimulator;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import stub.BeaconServer;
import stub.StubServer;

/** The SDK's jobs, as the app (ProspectApplication's start and its callers) drives them. */
@RunWith(RobolectricTestRunner.class)
public class BeaconSdkTest {

    private Application app;

    /**
     * Each test gets its own Robolectric application, so it is fetched again here rather than kept
     * between tests.
     */
    @Before
    public void setUp() {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Looks up the record by the token RequestManager holds right now, so after a re-login it
     * follows the new token. Callers check it for null.
     */
    private static BeaconServer.Device device() {
        return BeaconServer.device(RequestManager.getInstance().token);
    }

    /** Until the start is done: logged in, and the push token it registers has arrived. */
    private Callable<Boolean> started() {
        // The registration id is read once, when the condition is built, and each poll compares
        // the device token with that value.
        final String pushToken = PushAgent.getInstance(app).getRegistrationId();
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return device() != null && pushToken.equals(device().deviceToken);
            }
        };
    }

    @Test
    public void deviceTokenWaitsForTheLoginOfTheStart() throws Exception {
        // The refusal count is taken before waiting, so an unchanged count covers every request
        // the start made.
        int refused = BeaconServer.refused();
        waitFor(started());
        // held until the token came, so it was never sent without one
        assertEquals(refused, BeaconServer.refused());
    }

    @Test
    public void memberIsSyncedAsTheCustomer() throws Exception {
        Member2 member = new Member2();
        member.VIPCode = "V1001";
        member.Givenname = "Mei";
        // The categories are given out of ranking order, yet the expected tags hold only gold, the
        // one ranked 1. So the sync sends the top-ranked category alone, whatever the array order.
        PushCategory other = new PushCategory();
        other.RANKING = "2";
        other.MBRCATEGORY = "silver";
        PushCategory first = new PushCategory();
        first.RANKING = "1";
        first.MBRCATEGORY = "gold";
        member.MBRCategoryList = new PushCategory[]{other, first};
        waitFor(started());
        CustomerSync.syncCustomer(member);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return device().customer != null;
            }
        });
        // Comparing the whole JSON string also fixes the field order: customerID, name, tags.
        assertEquals("{\"customerID\":\"V1001\",\"name\":\"Mei\",\"tags\":[\"gold\"]}", device().customer.toString());
    }

    @Test
    public void expiredTokenLogsInAgainAndRetries() throws Exception {
        waitFor(started());
        BeaconServer.expireTokens();
        // The login count is read after the tokens expire, so the final assertion counts only
        // logins caused by the two registrations.
        int logins = BeaconServer.logins();
        // both refused at once: the one login sends both again
        BeaconManagerFacade.registerDeviceToken("at-expiry");
        BeaconManagerFacade.registerDeviceToken("after-expiry");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return device() != null && "after-expiry".equals(device().deviceToken);
            }
        });
        // There is exactly one extra login for two refused requests, so refusals that arrive
        // together share one login instead of each starting its own.
        assertEquals(logins + 1, BeaconServer.logins());
    }

    @Test
    public void badCredentialsAndMissingMessagesEndWithoutLoginLoop() throws Exception {
        waitFor(started());
        BeaconConfig config = BeaconConfig.getInstance();
        String secret = config.appSecret;
        // A wrong secret makes the coming re-login fail. The real secret was saved above to
        // restore later.
        config.appSecret = "wrong";
        BeaconServer.expireTokens();
        int logins = BeaconServer.logins();
        final List<Throwable> results = new ArrayList<Throwable>();
        ActionErrorCallback callback = new ActionErrorCallback() {
            @Override
            public void onComplete() {
                results.add(null);
            }

            @Override
            public void onError(Throwable exception) {
                results.add(exception);
            }
        };
        BeaconManagerFacade.deleteMessage("c01", callback);
        BeaconTestSupport.settle(2000);
        // Only one login was tried, and the callback has not fired. So the failed login neither
        // loops nor fails the waiting delete; the delete is held.
        assertEquals(logins + 1, BeaconServer.logins());
        assertTrue(results.isEmpty());

        // a later request logs in again; the held delete goes out, the unknown one fails once
        config.appSecret = secret;
        // This new request starts the second login, which succeeds with the restored secret and
        // sends the held delete too.
        BeaconManagerFacade.deleteMessage("no-such-message", callback);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.size() == 2;
            }
        });
        BeaconTestSupport.settle(2000);
        // There are exactly two logins, even after settling, so the successful login started no
        // further ones.
        assertEquals(logins + 2, BeaconServer.logins());
        assertEquals(2, results.size());
        // The two results can arrive in either order. remove(null) takes out the held delete's
        // completion, leaving the unknown message's error. That error must be present but must not
        // be a ClientErrorException.
        assertTrue(results.remove(null));
        assertNotNull(results.get(0));
        assertFalse(results.get(0) instanceof ClientErrorException);
    }

    @Test
    public void loginReplyWithoutTokenEndsThatLogin() throws Exception {
        waitFor(started());
        BeaconConfig config = BeaconConfig.getInstance();
        String key = config.appKey;
        String secret = config.appSecret;
        // With these credentials the login reply carries no token, which is the case this test
        // covers.
        config.appKey = "k11-closed-app";
        config.appSecret = "k11-closed-secret";
        BeaconServer.expireTokens();
        // This registration is held by that login. After the login ends, the next request must
        // start a new login rather than wait on the ended one.
        BeaconManagerFacade.registerDeviceToken("while-closed");
        BeaconTestSupport.settle(2000);
        // that login ended: a later request logs in again and both go out
        config.appKey = key;
        config.appSecret = secret;
        BeaconManagerFacade.registerDeviceToken("reopened");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only "reopened" is checked, since the later registration replaces the device
                // token on the server.
                return device() != null && "reopened".equals(device().deviceToken);
            }
        });
    }

    @Test
    public void beaconInSightBringsItsNotificationToTheMessageCentre() throws Exception {
        StubBeaconSimulator.setBeacons(beacon(1, 1, -60));
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold: a system notification posted and a message stored in
                // BeaconMessageCenter.
                return shadowOf(notifications).size() > 0 && BeaconMessageCenter.getMessages().getCount() > 0;
            }
        });
        android.app.Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Welcome to the art mall", shown.extras.getString(android.app.Notification.EXTRA_TITLE));
        // Exactly one notification, so the beacon staying in sight while waitFor polls did not
        // post it twice.
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void boothRadarFetchesTheBoothsInSightNearestFirst() throws Exception {
        waitFor(started());
        // notified before, so only the radar's fetches bring them
        device().notified.add("c10");
        device().notified.add("c11");
        StubBeaconSimulator.setBeacons(beacon(1, 3, -85), beacon(1, 2, -55));
        final List<String> booths = new ArrayList<String>();
        BoothRadar radar = new BoothRadar(new BoothRadar.BoothNearbyListener() {
            @Override
            public void onBoothNearby(String boothId, CampaignBase campaign) {
                booths.add(boothId);
            }
        });
        radar.scan();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return booths.size() >= 2;
            }
        });
        // Scanning stops before the asserts so no more callbacks append to booths; waitFor
        // accepted two or more.
        radar.stopScan();
        // The order B01, B02 is the nearest-first order the radar must keep, checked against the
        // simulator's beacons above.
        assertEquals("B01", booths.get(0));
        assertEquals("B02", booths.get(1));
    }

    @Test
    public void shakeGetsTheCampaignsOfTheBeaconsInSight() throws Exception {
        final List<CampaignBase[]> results = new ArrayList<CampaignBase[]>();
        ShakingListener shaking = new ShakingListener(new CampaignCallback() {
            @Override
            public void onGetCampaign(CampaignBase[] campaigns, Throwable error) {
                results.add(campaigns);
            }
        });
        shaking.onShake();
        // not ranging yet: answered at once, with nothing
        assertEquals(1, results.size());
        assertNull(results.get(0));

        StubBeaconSimulator.setBeacons(beacon(1, 2, -85), beacon(1, 3, -55));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The second shake waits until the facade reports that ranging has started;
                // otherwise it would again be answered at once with nothing.
                return BeaconManagerFacade.getInstance().started;
            }
        });
        shaking.onShake();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.size() == 2;
            }
        });
        // One callback carries the campaigns of both beacons in sight, in the order c10 then c11.
        assertEquals(2, results.get(1).length);
        assertEquals("c10", results.get(1)[0].mid);
        assertEquals("c11", results.get(1)[1].mid);
    }

    @Test
    public void webBridgeAnswersThePage() throws Exception {
        StubBeaconSimulator.setBeacons(beacon(1, 1, -60));
        // client.beacons fills as the client ranges. The test waits for it and for a logged-in
        // device before querying the bridge.
        final BridgeWebViewClient client = new BridgeWebViewClient();
        WebView page = new WebView(app);
        // the map page, on the campaign server's host
        page.loadUrl("http://127.0.0.1:28911/enduser/");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return device() != null && client.beacons.size() > 0;
            }
        });
        // Each caibeacon URL is answered by loading a javascript URL that calls
        // caibeaconBridgeService.response with the method name, null and the value. So the page's
        // last loaded URL is the answer.
        client.shouldOverrideUrlLoading(page, "caibeacon://getAccessToken");
        assertEquals("javascript:caibeaconBridgeService.response(\"getAccessToken\", null, \""
                + RequestManager.getInstance().token + "\")", shadowOf(page).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(page, "caibeacon://getServerUrl");
        assertEquals("javascript:caibeaconBridgeService.response(\"getServerUrl\", null, \"http://127.0.0.1:28911\")",
                shadowOf(page).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(page, "caibeacon://getAroundBeacons");
        String around = shadowOf(page).getLastLoadedUrl();
        // Only the prefix is checked: a response whose value is an array of beacon objects. The
        // objects' fields are not compared.
        assertTrue(around, around.startsWith("javascript:caibeaconBridgeService.response(\"getAroundBeacons\", null, [{"));
    }

    @Test
    public void beaconSeenAgainAfterExpiryKeepsOneTimer() throws Exception {
        // Threads started from a thread in this group join the group. So any expiry timers that
        // ExpiringBeaconCollection starts from the ranging thread count in activeCount.
        ThreadGroup timers = new ThreadGroup("expiry");
        Thread ranging = new Thread(timers, new FutureTask<Void>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // as the web bridge ranges: the beacon expires, then is seen again before the next tick
                ExpiringBeaconCollection seen = new ExpiringBeaconCollection();
                seen.addBeacon(beacon(1, 1, -60));
                // Polls until the collection has dropped the beacon by itself, which shows its
                // expiry ran.
                while (seen.size() > 0) {
                    Thread.sleep(10);
                }
                seen.addBeacon(beacon(1, 1, -60));
                return null;
            }
        }));
        ranging.start();
        // join waits at most 15 seconds. The sleep after it gives the ranging thread time to end,
        // so it no longer counts.
        ranging.join(15000);
        Thread.sleep(500);
        // One live thread left means re-adding the expired beacon started a single timer, not a
        // second one beside an old one.
        assertEquals(1, timers.activeCount());
    }

    @Test
    public void adBoothItemsArriveWithTheirTypes() throws Exception {
        // as the art home page asks for its booth
        String boothId = AppConfig.getDefault().getAdBoothId("art");
        final List<AdBoothRequest> booths = new ArrayList<AdBoothRequest>();
        // The request is built directly from the ad booth client's server URL and a new executor,
        // the parts the art home page uses.
        AdvertisementItemsRequest request = new AdvertisementItemsRequest(AdBoothClient.getInstance().serverUrl, boothId, new RequestExecutor());
        request.listener = new AdvertisementListener() {
            @Override
            public void onSuccess(AdBoothRequest adBooth) {
                booths.add(adBooth);
            }

            @Override
            public void onError(Throwable error) {
                throw new AssertionError(error);
            }
        };
        request.execute();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !booths.isEmpty();
            }
        });
        // The interval of 6 and the three items are the stub feed's values for the art booth.
        assertEquals(6, booths.get(0).interval);
        assertEquals(3, booths.get(0).items.size());
        // types by name, through app_env.json's ad_type, and by number
        assertEquals(1, booths.get(0).items.get(0).type);
        assertEquals(2, booths.get(0).items.get(1).type);
        assertEquals(3, booths.get(0).items.get(2).type);
        // Item URLs point at the stub server's host and port, so the feed's image paths are kept
        // as sent.
        assertEquals("http://127.0.0.1:28911/beacon/web/ad1.png", booths.get(0).items.get(0).url);
    }
}
