package com.k11.app.ui.member;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import com.k11.app.AppTestSupport;
import com.k11.app.R;
import com.k11.app.data.MallLoader;
import com.k11.app.ui.HomeActivity;
import com.k11.app.utility.UserPrefs;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The member screens as the user reaches them: HomeActivity's member entry, then taps and typing. */
final class MemberScreens {

    private MemberScreens() {
    }

    /** A signed-in member (or none, for null) opens the member entry. */
    static HomeActivity openMember(String userCode) throws Exception {
        // a fresh start of the app: no mall list or member in memory yet
        Field malls = MallLoader.class.getDeclaredField("malls");
        // The field is private, so access has to be opened before it can be cleared. Robolectric
        // keeps static fields from test to test, so a mall list left by an earlier test would
        // otherwise carry over.
        malls.setAccessible(true);
        malls.set(null, null);
        // The stored member is cleared before the user code is set, so no member left by an
        // earlier test comes along with the new code.
        UserPrefs.putObject("Member2", null);
        UserPrefs.setUserCode(userCode);
        HomeActivity home = AppTestSupport.startHome(new Intent());
        AppTestSupport.openEntry(home, R.string.menu_member);
        return home;
    }

    /**
     * Takes the test's screens off their windows, as closing the app does: Robolectric keeps them,
     * and their auto-scrolling pagers would tick on into the next test.
     */
    static void closeWindows() {
        // Every window root is cast to ViewGroup, so a window whose root is a plain View would
        // throw ClassCastException here.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            ((ViewGroup) window).removeAllViews();
        }
    }

    /**
     * This is null when no fragment sits in R.id.content, and the helpers below then throw
     * NullPointerException.
     */
    static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    static void tap(FragmentActivity activity, int id) {
        // The wait lets the work posted by the click finish before the caller reads the screen.
        content(activity).getView().findViewById(id).performClick();
        AppTestSupport.waitIdle();
    }

    /**
     * Only the text is set, with no wait for idle; any effect has to come from listeners that run
     * at once.
     */
    static void type(FragmentActivity activity, int id, String text) {
        ((TextView) content(activity).getView().findViewById(id)).setText(text);
    }

    static String text(FragmentActivity activity, int id) {
        return ((TextView) content(activity).getView().findViewById(id)).getText().toString();
    }

    /** The text of the barcode or QR code that the image view shows. */
    static String decode(ImageView view) throws Exception {
        // The drawable has to be a BitmapDrawable, or the cast throws.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // The stride is w, so the pixels land row after row; a 300 x 200 image fills 60,000 ints.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // PURE_BARCODE treats the image as only the code on a plain background. When no code is
        // found, decode throws instead of returning null.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    /** The texts of the given text view in the rows of a list. */
    static List<String> rows(View list, int textId) {
        List<String> texts = new ArrayList<String>();
        // Only attached children are read, so for a scrolling list this is the rows laid out now,
        // not every adapter item. A row without textId throws NullPointerException.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            texts.add(((TextView) ((ViewGroup) list).getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The last SMS the CRM stand-in "sent" to the telephone. */
    static String lastSms(String telephone) throws Exception {
        Object store = storeOfCrm();
        // The method is looked up on the runtime class and is not public, hence setAccessible.
        Method sms = store.getClass().getDeclaredMethod("lastSms", String.class);
        sms.setAccessible(true);
        return (String) sms.invoke(store, telephone);
    }

    /** The CRM stand-in's record of the member with the telephone, as JSON. */
    static String crmMember(String telephone) throws Exception {
        Field members = storeOfCrm().getClass().getDeclaredField("members");
        members.setAccessible(true);
        for (Object member : (List<?>) members.get(storeOfCrm())) {
            // The match includes the closing quote, so one number that is the prefix of another
            // does not match it. The JSON must have no space around the colon. The first match
            // wins.
            if (member.toString().contains("\"Telephone\":\"" + telephone + "\"")) {
                return member.toString();
            }
        }
        // null means no member with that telephone.
        return null;
    }

    /** The statistics records (K11DeviceWrite) that reached the CRM stand-in. */
    @SuppressWarnings("unchecked")
    static List<Map<String, String>> deviceWrites() throws Exception {
        Object store = storeOfCrm();
        Field writes = store.getClass().getDeclaredField("deviceWrites");
        writes.setAccessible(true);
        // This is the store's own list, so writes that arrive later show up in it too.
        return (List<Map<String, String>>) writes.get(store);
    }

    static Object storeOfCrm() throws Exception {
        // The class is found by name at call time, so a missing class fails only when a helper
        // runs, with ClassNotFoundException. get is static, hence invoke(null).
        Method get = Class.forName("stub.CrmStore").getDeclaredMethod("get");
        get.setAccessible(true);
        return get.invoke(null);
    }
}
