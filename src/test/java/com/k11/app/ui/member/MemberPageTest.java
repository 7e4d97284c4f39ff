package com.k11.app.ui.member;

import static com.k11.app.ui.member.MemberScreens.content;
import static com.k11.app.ui.member.MemberScreens.openMember;
import static com.k11.app.ui.member.MemberScreens.tap;
import static com.k11.app.ui.member.MemberScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.k11.app.AppTestSupport;
import com.k11.app.R;
import com.k11.app.beacon.MessageListFragment;
import com.k11.app.ui.HomeActivity;
import com.k11.app.utility.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MemberPageTest {

    @Test
    public void memberPageShowsTheMemberItsTilesAndLogoutForgetsIt() throws Exception {
        HomeActivity home = openMember("M0001");

        assertEquals("Li", text(home, R.id.text_surname));
        assertEquals("Gold", text(home, R.id.text_level));
        assertEquals("5000", text(home, R.id.text_credit));
        // the rank-1 category (id 1) names two ads in the mall's field vip#1
        assertEquals(2, ((MemberInfoFragment) content(home)).pager.getAdapter().getCount());
        List<Map<String, String>> writes = MemberScreens.deviceWrites();
        assertEquals("M0001", writes.get(writes.size() - 1).get("strCardCode"));
        assertEquals("1", writes.get(writes.size() - 1).get("int01"));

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
        assertEquals(VipCardActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        shadowOf(home).clickMenuItem(R.id.action_user_logout);
        AppTestSupport.waitIdle();
        assertNull(UserPrefs.getUserCode());
        // the next member signs in: the page shows that member, not the cached one
        UserPrefs.setUserCode("M0003");
        AppTestSupport.openEntry(home, R.string.menu_member);
        assertEquals("Chan", text(home, R.id.text_surname));
    }

    @Test
    public void vipCardShowsTheMemberCodeAsBarcodeAndQrCode() throws Exception {
        HomeActivity home = openMember("M0001");
        tap(home, R.id.vg_vipcard);
        Intent intent = shadowOf(home).getNextStartedActivity();
        VipCardActivity card = AppTestSupport.start(VipCardActivity.class, intent);

        MemberCardFragment cardPage = (MemberCardFragment) content(card);
        List<Fragment> pages = cardPage.getChildFragmentManager().getFragments();
        assertEquals(2, pages.size());
        for (Fragment page : pages) {
            ImageView image = (ImageView) page.getView().findViewById(R.id.imageView);
            assertEquals("M0001", decode(((BitmapDrawable) image.getDrawable()).getBitmap()));
            assertEquals("M0001", ((android.widget.TextView) page.getView().findViewById(R.id.text)).getText().toString());
        }
    }

    @Test
    public void mallWifiFromTheMemberMenuNeedsTheMallNetworkAndTellsTheMinutesLeft() {
        HomeActivity home = openMember("M0001");
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);

        shadowOf(home).clickMenuItem(R.id.action_wifi);
        AppTestSupport.waitIdle();
        assertEquals("Connect to the mall Wi-Fi first", message());

        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(3);
        shadowOf(info).setMacAddress("0a:00:00:00:00:01");
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(home).clickMenuItem(R.id.action_wifi);
        AppTestSupport.waitIdle();
        assertEquals("Wi-Fi connected: 120 minutes left", message());
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
                .getText();
    }
}
