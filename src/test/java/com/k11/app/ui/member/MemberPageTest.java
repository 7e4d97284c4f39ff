/*
 * Robolectric tests of the member home page and the screens it opens: name, level, credit, ads,
 * tiles, profile edit, favourites, coupons, VIP card codes, mall Wi-Fi and logout. Most tests open
 * home for a member code through MemberScreens, tap a tile, check which fragment now fills the
 * content area and what it shows, and compare this with what the stub CRM holds through crmMember
 * and deviceWrites. The Wi-Fi tests fake a connected network with connectWifi. One of them calls
 * WifiBiz directly against StubServer and reads the message id the listener receives.
 */
package com.k11.app.ui.member;

import static com.k11.app.ui.member.MemberScreens.content;
import static com.k11.app.ui.member.MemberScreens.openMember;
import static com.k11.app.ui.member.MemberScreens.tap;
import static com.k11.app.ui.member.MemberScreens.text;
import static com.k11.app.ui.member.MemberScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.k11.app.AppTestSupport;
import com.k11.app.R;
import com.k11.app.beacon.MessageListFragment;
import com.k11.app.ui.HomeActivity;
import com.k11.app.ui.art.ArtistInfoFragment;
import com.k11.app.ui.art.ArtworkInfoFragment2;
import com.k11.app.ui.shop.ShopInfoFragment;
import com.k11.app.utility.UserPrefs;
import com.k11.app.wifi.WifiBiz;
import com.k11.app.wifi.WifiEstablishEventListener;
import com.k11.app.wifi.WifiResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MemberPageTest {

    @After
    public void closeScreens() {
        MemberScreens.closeWindows();
    }

    @Test
    public void memberPageShowsTheMemberItsTilesAndLogoutForgetsIt() throws Exception {
        HomeActivity home = openMember("M0001");

        assertEquals("Li", text(home, R.id.text_surname));
        assertEquals("Gold", text(home, R.id.text_level));
        // the credit the CRM holds now (other tests may have spent some)
        assertTrue(MemberScreens.crmMember("13800000001").contains("\"CURBONUS\":\"" + text(home, R.id.text_credit) + "\""));
        // the rank-1 category (id 1) names two ads in the mall's field vip#1
        assertEquals(2, ((MemberInfoFragment) content(home)).pager.getAdapter().getCount());
        // The last device write carries this member's card code and "1" in int01. For M0004 that
        // field is "0".
        List<Map<String, String>> writes = MemberScreens.deviceWrites();
        assertEquals("M0001", writes.get(writes.size() - 1).get("strCardCode"));
        assertEquals("1", writes.get(writes.size() - 1).get("int01"));

        // Tiles and the screens they open are paired by index. Popping the back stack returns to
        // the member page before the next tap.
        int[] tiles = {R.id.vg_credit, R.id.vg_messages, R.id.vg_favior, R.id.vg_coupon, R.id.info};
        Class<?>[] screens = {CreditInfoFragment.class, MessageListFragment.class, FavoritesViewPagerFragment.class,
                CouponsFragment.class, MemberEditFragment.class};
        for (int i = 0; i < tiles.length; i++) {
            tap(home, tiles[i]);
            assertEquals(screens[i], content(home).getClass());
            home.getSupportFragmentManager().popBackStackImmediate();
            AppTestSupport.waitIdle();
        }
        tap(home, R.id.vg_vipcard);
        // The VIP card is a separate activity, checked by the class name of the next started
        // activity.
        assertEquals(VipCardActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        shadowOf(home).clickMenuItem(R.id.action_user_logout);
        AppTestSupport.waitIdle();
        // Logout clears the stored user code.
        assertNull(UserPrefs.getUserCode());
        // the next member signs in: the page shows that member, not the cached one
        UserPrefs.setUserCode("M0003");
        // Reopens the member page from the app's menu entry.
        AppTestSupport.openEntry(home, R.string.menu_member);
        assertEquals("Chan", text(home, R.id.text_surname));
    }

    @Test
    public void profileEditShowsEveryFieldAndSubmitsTheChanges() throws Exception {
        HomeActivity home = openMember("M0002");
        tap(home, R.id.info);

        // Expected texts and field ids are paired by index, so keep them in the same order.
        String[] shown = {"Mei", "13800000002", "Han", "1992/02/02", "2 Garden Road", "hanmei@example.com",
                "Other", "310101199202022345", "Fashion", "Music"};
        int[] fields = {R.id.nickName, R.id.mobile, R.id.name, R.id.birthday, R.id.address, R.id.email, R.id.id_type,
                R.id.id_code, R.id.favourites, R.id.interests};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(shown[i], text(home, fields[i]));
        }
        assertTrue(((RadioButton) content(home).getView().findViewById(R.id.female)).isChecked());

        type(home, R.id.name, "Wang");
        tap(home, R.id.favourites);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView choices = picker.getListView();
        // Clicks the choice at position 2 with its own row view, adding it to "Fashion", which is
        // already chosen.
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitIdle();
        // Right after picking, the choices are joined with ", ". When the page is reloaded from
        // the CRM they show joined with ",".
        assertEquals("Fashion, Jewellery and watches", text(home, R.id.favourites));
        tap(home, R.id.birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // DatePicker months start at 0, so 1 is February. 2000 is a leap year, so the page shows
        // 2000/02/29.
        date.updateDate(2000, 1, 29);
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitIdle();
        ((Spinner) content(home).getView().findViewById(R.id.frequency)).setSelection(3);
        tap(home, R.id.btn_submit);
        assertEquals("Your details have been saved", ShadowToast.getTextOfLatestToast());

        // the CRM has the changes: the page shows them when opened again
        home.getSupportFragmentManager().popBackStackImmediate();
        tap(home, R.id.info);
        assertEquals("Wang", text(home, R.id.name));
        assertEquals("2000/02/29", text(home, R.id.birthday));
        assertEquals("Fashion,Jewellery and watches", text(home, R.id.favourites));
        assertEquals("4 to 6 times a year",
                ((Spinner) content(home).getView().findViewById(R.id.frequency)).getSelectedItem());
    }

    @Test
    public void aMemberWithNoCategoryOrGenderOpensAndSavingKeepsTheGenderUnset() throws Exception {
        HomeActivity home = openMember("M0004");
        assertEquals("Zhou", text(home, R.id.text_surname));
        List<Map<String, String>> writes = MemberScreens.deviceWrites();
        assertEquals("0", writes.get(writes.size() - 1).get("int01"));

        tap(home, R.id.info);
        type(home, R.id.address, "5 Garden Road");
        tap(home, R.id.btn_submit);
        assertEquals("Your details have been saved", ShadowToast.getTextOfLatestToast());
        // The member had no gender, and saving stores SEX as an empty string.
        assertTrue(MemberScreens.crmMember("13800000004").contains("\"SEX\":\"\""));
    }

    @Test
    public void favouritesListTheFollowedShopsArtworksAndArtistsAndOpenThem() throws Exception {
        // The end-user id is set before the page opens.
        UserPrefs.setEndUserId("eu-m0001");
        HomeActivity home = openMember("M0001");
        String[] names = {"Blue Coat", "Tide Lines", "Lin Yue"};
        int[] nameIds = {R.id.line1, R.id.artwork_name, R.id.artwork_name};
        Class<?>[] opened = {ShopInfoFragment.class, ArtworkInfoFragment2.class, ArtistInfoFragment.class};
        // For each favourites page, in turn shops, artworks and artists: reopen favourites, select
        // the page, check its single row by that page's name view, tap it and check the opened
        // screen. The two pops remove the opened screen and then the favourites.
        for (int i = 0; i < names.length; i++) {
            tap(home, R.id.vg_favior);
            FavoritesViewPagerFragment favourites = (FavoritesViewPagerFragment) content(home);
            ((ViewPager) favourites.getView().findViewById(R.id.view_pager)).setCurrentItem(i);
            AppTestSupport.waitIdle();
            View list = favourites.getChildFragmentManager().getFragments().get(i).getView().findViewById(R.id.recycler_view);
            assertEquals(Arrays.asList(names[i]), MemberScreens.rows(list, nameIds[i]));
            ((ViewGroup) list).getChildAt(0).performClick();
            AppTestSupport.waitIdle();
            assertEquals(opened[i], content(home).getClass());
            home.getSupportFragmentManager().popBackStackImmediate();
            home.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Test
    public void couponsShowTheirPlaceholderRows() throws Exception {
        HomeActivity home = openMember("M0001");
        tap(home, R.id.vg_coupon);
        ViewGroup list = (ViewGroup) content(home).getView().findViewById(R.id.recycler_view);
        // The coupons list has 20 placeholder rows, and the first row has an image.
        assertEquals(20, ((RecyclerView) list).getAdapter().getItemCount());
        assertTrue(((ImageView) list.getChildAt(0).findViewById(R.id.image)).getDrawable() != null);
    }

    @Test
    public void vipCardShowsTheMemberCodeAsBarcodeAndQrCode() throws Exception {
        HomeActivity home = openMember("M0001");
        tap(home, R.id.vg_vipcard);
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<VipCardActivity> card = Robolectric.buildActivity(VipCardActivity.class, intent).setup();
        // as started, then made anew as when the phone turns: the restored pages draw on their first layout
        for (int turn = 0; turn < 2; turn++, card.recreate()) {
            AppTestSupport.waitIdle();
            MemberCardFragment cardPage = (MemberCardFragment) content(card.get());
            // Two pages, each with an image that decodes to the member code and a caption showing
            // the same code.
            List<Fragment> pages = cardPage.getChildFragmentManager().getFragments();
            assertEquals(2, pages.size());
            for (Fragment page : pages) {
                ImageView image = (ImageView) page.getView().findViewById(R.id.imageView);
                assertEquals("M0001", MemberScreens.decode(image));
                assertEquals("M0001", ((android.widget.TextView) page.getView().findViewById(R.id.text)).getText().toString());
            }
        }
    }

    @Test
    public void mallWifiFromTheMemberMenuNeedsTheMallNetworkAndTellsTheMinutesLeft() throws Exception {
        HomeActivity home = openMember("M0001");

        // With no mall network connected, the Wi-Fi entry answers with a dialog.
        shadowOf(home).clickMenuItem(R.id.action_wifi);
        AppTestSupport.waitIdle();
        assertEquals("Connect to the mall Wi-Fi first", message());

        connectWifi();
        shadowOf(home).clickMenuItem(R.id.action_wifi);
        AppTestSupport.waitIdle();
        assertEquals("Wi-Fi connected: 120 minutes left", message());
    }

    @Test
    public void wifiTimeIsUnlimitedUsedUpOrRefusedAsTheServerAnswers() {
        // Here WifiBiz is called directly, so the stub server is started by the test.
        StubServer.start();
        connectWifi();
        // Member codes and the string ids they should get are paired by index. The member code is
        // the assertion's message.
        String[] members = {"M0003", "M0002", "M9999"};
        int[] told = {R.string.wifi_time_unlimited, R.string.wifi_time_exhausted, R.string.wifi_no_user_error};
        for (int i = 0; i < members.length; i++) {
            UserPrefs.setUserCode(members[i]);
            // A one-slot array lets the anonymous listener hand its result back to the test.
            final WifiResult[] got = new WifiResult[1];
            new WifiBiz().establishWifiConnection(new WifiEstablishEventListener() {
                @Override
                public void onConnectionComplete(WifiResult result, Exception error) {
                    got[0] = result;
                }
            });
            AppTestSupport.waitIdle();
            assertEquals(members[i], told[i], got[0].messageId);
        }
    }

    /**
     * Fakes a connected Wi-Fi network by giving WifiManager connection info with a network id and
     * a MAC address.
     */
    private static void connectWifi() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(3);
        shadowOf(info).setMacAddress("0a:00:00:00:00:01");
        shadowOf(wifi).setConnectionInfo(info);
    }

    /**
     * The message of the dialog shown last.
     */
    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
