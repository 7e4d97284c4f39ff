package com.k11.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldenex.beacon.BeaconManagerFacade;
import com.caldenex.beacon.BeaconTestSupport;
import com.k11.app.AppTestSupport;
import com.k11.app.R;
import com.k11.app.beacon.MessageInfoFragment;
import com.k11.app.ui.art.ArtHomeFragment;
import com.k11.app.ui.art.ExhibitionArtworksFragment;
import com.k11.app.ui.member.LoginActivity;
import com.k11.app.ui.member.MemberInfoFragment;
import com.k11.app.ui.member.MessagesFragment;
import com.k11.app.ui.shop.ShopsFragment;

import org.altbeacon.beacon.simulator.StubBeaconSimulator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The fragment now in the activity's R.id.content container, which is the screen each test
     * checks.
     */
    private static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void startsWithTheNavigationAndTellsOfBluetoothOnce() {
        HomeActivity home = AppTestSupport.startHome(new Intent());
        assertTrue(content(home) instanceof ArtHomeFragment);

        // Renders each drawer row through the adapter and reads its R.id.text1 label, so the check
        // covers the labels in drawer order.
        ListAdapter drawer = ((ListView) home.findViewById(R.id.list_drawer_list)).getAdapter();
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < drawer.getCount(); i++) {
            labels.add(((TextView) drawer.getView(i, null, null).findViewById(R.id.text1)).getText().toString());
        }
        assertEquals(Arrays.asList("Art", "Shops", "Food", "Member", "Messages", "Art journey"), labels);
        // Robolectric's Bluetooth is off: the start tells so once.
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("bluetooth"));
        // A second start finds no "bluetooth" fragment, so the notice does not repeat across
        // starts, not only within one activity.
        HomeActivity again = AppTestSupport.startHome(new Intent());
        assertNull(again.getSupportFragmentManager().findFragmentByTag("bluetooth"));
    }

    @Test
    public void eachEntryOpensItsScreen() {
        HomeActivity home = AppTestSupport.startHome(new Intent());

        AppTestSupport.openEntry(home, R.string.menu_shop);
        assertTrue(content(home) instanceof ShopsFragment);
        // Food opens the same ShopsFragment, with a DEFAULT_CATEGORY argument of "cat-food".
        AppTestSupport.openEntry(home, R.string.menu_food);
        assertTrue(content(home) instanceof ShopsFragment);
        assertEquals("cat-food", content(home).getArguments().getString(ShopsFragment.DEFAULT_CATEGORY));
        AppTestSupport.openEntry(home, R.string.menu_message);
        assertTrue(content(home) instanceof MessagesFragment);
        // Messages is pushed onto the back stack as one entry, and choosing Art afterwards leaves
        // the stack empty again.
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
        AppTestSupport.openEntry(home, R.string.menu_art_journey);
        assertTrue(content(home) instanceof ExhibitionArtworksFragment);
        AppTestSupport.openEntry(home, R.string.menu_art);
        assertTrue(content(home) instanceof ArtHomeFragment);
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
        // Logged out, the member entry asks for the login first.
        AppTestSupport.openEntry(home, R.string.menu_member);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void midExtraOpensTheMessage() {
        // The launch intent's "mid" extra opens MessageInfoFragment with that id as its argument,
        // and its web view loads the campaign page from the stub server.
        HomeActivity home = AppTestSupport.startHome(new Intent().putExtra("mid", "c04"));
        assertEquals("c04", content(home).getArguments().getString("mid"));
        assertTrue(content(home) instanceof MessageInfoFragment);
        WebView page = (WebView) content(home).getView().findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:28911/beacon/web/campaign.html", shadowOf(page).getLastLoadedUrl());

        // A later intent with another mid replaces the shown message; waitIdle lets the fragment
        // transaction run before the check.
        home.onNewIntent(new Intent().putExtra("mid", "c08"));
        AppTestSupport.waitIdle();
        assertEquals("c08", content(home).getArguments().getString("mid"));
    }

    @Test
    public void loginRoundTripReturnsToTheMemberPage() throws Exception {
        HomeActivity home = AppTestSupport.startHome(new Intent());
        AppTestSupport.openEntry(home, R.string.menu_member);
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // LoginActivity is started from the very intent HomeActivity asked to start for a result,
        // so it gets the extras the member entry sent.
        LoginActivity login = AppTestSupport.start(LoginActivity.class, request.intent);

        View page = content(login).getView();
        ((TextView) page.findViewById(R.id.mobile_number)).setText("13800000001");
        page.findViewById(R.id.send_verification_code).performClick();
        AppTestSupport.waitIdle();
        // The stub server exposes the code it sent to this number, so the test reads it back over
        // HTTP.
        String code = new Scanner(new URL("http://127.0.0.1:28911/stub/sms?telephone=13800000001").openStream()).next();
        ((TextView) page.findViewById(R.id.verification_code)).setText(code);
        page.findViewById(R.id.btn_login).performClick();
        AppTestSupport.waitIdle();

        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Robolectric does not route the login's result back to the home activity by itself, so
        // the test delivers RESULT_OK against the original request.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
        AppTestSupport.waitIdle();
        assertTrue(content(home) instanceof MemberInfoFragment);
    }

    @Test
    public void shakingThePhoneOpensTheCampaignOfTheNearestBeacon() throws Exception {
        final HomeActivity home = AppTestSupport.startHome(new Intent());
        StubBeaconSimulator.setBeacons(BeaconTestSupport.beacon(1, 2, -85), BeaconTestSupport.beacon(1, 3, -55));
        // Scanning must have started before the shake, or there would be no beacons in sight to
        // choose from.
        BeaconTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BeaconManagerFacade.getInstance().started;
            }
        });
        SensorManager sensors = (SensorManager) home.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric has no accelerometer by default, so one is added before the shake menu item
        // is clicked and listening begins.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(home).clickMenuItem(R.id.menu_shake);
        // One reading of three times Earth's gravity on the x axis is the shake; that is far above
        // the roughly 1 g of a phone at rest.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                new float[] {3 * SensorManager.GRAVITY_EARTH, 0, 0}).build());

        // The test polls until the message screen appears instead of asserting at once.
        BeaconTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return content(home) instanceof MessageInfoFragment;
            }
        });
        // c10 is the campaign the test name ties to the nearest of the two beacons.
        assertEquals("c10", content(home).getArguments().getString("mid"));
    }
}
