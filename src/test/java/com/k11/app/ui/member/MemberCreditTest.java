/*
 * Robolectric tests of the member credit screens: the figures on the credit page, the self-help
 * terms and receipt upload, gift lists with search and redemption for a certificate QR code, the
 * redemption history, and replies that come after the user has left a screen. Each test opens the
 * home screen for a member code through MemberScreens, then taps its way to the screen under test.
 * After each tap or click it drains pending work with AppTestSupport.waitIdle before it reads
 * views, dialogs or toasts. acceptSelfHelpTerms and qrCodeShown are steps shared by several tests.
 */
package com.k11.app.ui.member;

import static com.k11.app.ui.member.MemberScreens.content;
import static com.k11.app.ui.member.MemberScreens.openMember;
import static com.k11.app.ui.member.MemberScreens.rows;
import static com.k11.app.ui.member.MemberScreens.tap;
import static com.k11.app.ui.member.MemberScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.k11.app.AppTestSupport;
import com.k11.app.R;
import com.k11.app.ui.HomeActivity;
import com.k11.app.utility.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemberCreditTest {

    /**
     * JUnit runs this after every test, whether the test passed or failed.
     */
    @After
    public void closeScreens() {
        MemberScreens.closeWindows();
    }

    /** From the credit page: the self-help button, then OK to its terms. */
    private static void acceptSelfHelpTerms(HomeActivity home) {
        // The self-help button opens the terms as an AlertDialog, and getLatestAlertDialog picks
        // it up because it is the last dialog shown.
        tap(home, R.id.self_help_credit_apply_button);
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        // The terms are checked by one phrase, not by the whole text.
        assertTrue(shadowOf(terms).getMessage().toString().contains("within 7 days of purchase"));
        terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait lets the screen move on to the upload page before the caller checks for it.
        AppTestSupport.waitIdle();
    }

    /**
     * Finds the dialog fragment tagged "qr" in the given manager, checks that both the view and
     * its bitmap are 280 by 280, and returns the text read back from the image. The manager must
     * be the one that shows the dialog: the pager's child manager for a gift redemption, the
     * activity's manager for the history.
     */
    private static String qrCodeShown(FragmentManager manager) throws Exception {
        DialogFragment qr = (DialogFragment) manager.findFragmentByTag("qr");
        ImageView image = (ImageView) qr.getView().findViewById(R.id.imgQrCode);
        // drawn at the square size of its view, large enough for the counter's scanner
        Bitmap code = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(Arrays.asList(280, 280, 280, 280),
                Arrays.asList(image.getWidth(), image.getHeight(), code.getWidth(), code.getHeight()));
        // Reads the QR image back to its text, such as a certificate number like "GC0002".
        return MemberScreens.decode(image);
    }

    @Test
    public void creditShowsTheFiguresAndTheSelfHelpTermsLeadToTheUpload() throws Exception {
        HomeActivity home = openMember("M0003");
        tap(home, R.id.vg_credit);

        // The two arrays are paired by index, so tv_consume_amount must show "900" and
        // tv_expiry_date "2099-12-31". Keep their lengths and order the same.
        int[] figures = {R.id.tv_consume_amount, R.id.tv_consume_total, R.id.tv_credit, R.id.tv_credit_consumed,
                R.id.tv_expiry_date};
        String[] shown = {"900", "1", "100", "0", "2099-12-31"};
        for (int i = 0; i < figures.length; i++) {
            assertEquals(shown[i], text(home, figures[i]));
        }
        acceptSelfHelpTerms(home);
        assertTrue(content(home) instanceof SelfHelpCreditUploadFragment);
    }

    @Test
    public void giftsAreListedSearchedAndRedeemedForACertificateQr() throws Exception {
        HomeActivity home = openMember("M0002");
        tap(home, R.id.vg_credit);
        tap(home, R.id.btn_gifts);
        GiftsViewPagerFragment pager = (GiftsViewPagerFragment) content(home);
        // Page 0 of the pager lists the gifts and page 1 the parking items, taken from the
        // adapter's fragments.
        View gifts = pager.mViewPagerAdapter.getItem(0).getView().findViewById(R.id.rv);
        View parking = pager.mViewPagerAdapter.getItem(1).getView().findViewById(R.id.rv);
        // Each row reads "code - name", in the order the list shows them.
        assertEquals(Arrays.asList("100101 - Canvas tote bag", "100102 - Art notebook", "100105 - Spring festival bag"),
                rows(gifts, R.id.tv_item_name));
        assertEquals(Arrays.asList("999901 - Parking, 1 hour", "999902 - Parking, 3 hours"),
                rows(parking, R.id.tv_item_name));

        // Passing true submits the query. Only the gifts page is checked against the filter that
        // follows.
        searchView(home).setQuery("notebook", true);
        AppTestSupport.waitIdle();
        assertEquals(Arrays.asList("100102 - Art notebook"), rows(gifts, R.id.tv_item_name));

        ((android.view.ViewGroup) gifts).getChildAt(0).performClick();
        AppTestSupport.waitIdle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The message is compared exactly, including the space before the line break.
        assertEquals("Item: Art notebook \nCredit: 300", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitIdle();
        // the gift pages show their dialogs in the pager's fragment manager
        assertTrue(qrCodeShown(pager.getChildFragmentManager()).startsWith("GC"));

        // another screen over the gifts and back: the lists come from the loaded gifts again
        AppUtils.showFragmentWithBackStack(home.getSupportFragmentManager(), CouponsFragment.class);
        AppTestSupport.waitIdle();
        home.onBackPressed();
        AppTestSupport.waitIdle();
        // After Back the pages are read from the pager's child fragment manager, the fragments now
        // attached, and the parking page at index 1 is checked.
        List<Fragment> pages = ((GiftsViewPagerFragment) content(home)).getChildFragmentManager().getFragments();
        assertEquals(Arrays.asList("999901 - Parking, 1 hour", "999902 - Parking, 3 hours"),
                rows(pages.get(1).getView().findViewById(R.id.rv), R.id.tv_item_name));

        // the screen turns: the pages shown get the loaded gifts
        home = AppTestSupport.turn(home);
        pages = ((GiftsViewPagerFragment) content(home)).getChildFragmentManager().getFragments();
        assertEquals(Arrays.asList("999901 - Parking, 1 hour", "999902 - Parking, 3 hours"),
                rows(pages.get(1).getView().findViewById(R.id.rv), R.id.tv_item_name));
    }

    @Test
    public void redemptionHistoryListsTheCertificatesWithTheirQr() throws Exception {
        // Only the first two rows are checked: GC0001 is used and GC0002 is unused.
        HomeActivity home = openMember("M0001");
        tap(home, R.id.vg_credit);
        tap(home, R.id.credit_redeem_history_button);
        View list = content(home).getView().findViewById(R.id.recycler_view);

        assertEquals(Arrays.asList("GC0001", "GC0002"), rows(list, R.id.tv_cert_no).subList(0, 2));
        assertEquals(Arrays.asList("Used", "Unused"), rows(list, R.id.tv_status).subList(0, 2));
        ((android.view.ViewGroup) list).getChildAt(1).performClick();
        AppTestSupport.waitIdle();
        assertEquals("GC0002", qrCodeShown(home.getSupportFragmentManager()));
    }

    @Test
    public void repliesThatComeAfterTheUserWentBackAreLetGo() throws Exception {
        HomeActivity home = openMember("M0002");
        tap(home, R.id.vg_credit);
        // the self-help terms page loads only after Back from the credit page
        List<Runnable> held = new ArrayList<Runnable>();
        // AsyncTasks are collected into the list instead of run, so the terms page's load is still
        // waiting when the user goes Back.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        tap(home, R.id.self_help_credit_apply_button);
        home.onBackPressed();
        AppTestSupport.waitIdle();
        // The default executor is restored before the held task runs, so later tasks run as usual.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // The first held task runs only after the credit page is gone. The test passes if nothing
        // throws and the member page stays shown.
        held.get(0).run();
        AppTestSupport.waitIdle();
        assertTrue(content(home) instanceof MemberInfoFragment);

        // the CRM answers a gift's redemption only after Back from the gifts
        tap(home, R.id.vg_credit);
        tap(home, R.id.btn_gifts);
        View gifts = ((GiftsViewPagerFragment) content(home)).mViewPagerAdapter.getItem(0).getView().findViewById(R.id.rv);
        ((android.view.ViewGroup) gifts).getChildAt(0).performClick();
        AppTestSupport.waitIdle();
        // Confirming the redemption and going Back both happen while the test holds the CRM
        // store's lock. The waits after the block let the reply reach a screen that is no longer
        // the gifts.
        synchronized (MemberScreens.storeOfCrm()) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs what the confirm click posted to the main looper before Back is pressed.
            shadowOf(Looper.getMainLooper()).idle();
            home.onBackPressed();
            // Advances the main looper's clock by one second, still inside the lock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        AppTestSupport.waitIdle();
        assertTrue(content(home) instanceof CreditInfoFragment);
    }

    @Test
    public void receiptPhotoFromTheGalleryIsUploadedAndListedInTheHistory() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The receipt is copied into the app's cache dir so that the gallery pick can return a
        // file Uri for it.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.png");
        InputStream png = getClass().getResourceAsStream("/data/crm/receipt.png");
        Files.copy(png, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        HomeActivity home = openMember("M0002");
        tap(home, R.id.vg_credit);
        acceptSelfHelpTerms(home);

        content(home).getView().findViewById(R.id.imgView_image).performClick();
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the choices is the gallery, as the ACTION_PICK check confirms. Item 0 is the
        // camera.
        shadowOf(choices).clickOnItem(1);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The test hands back the picker's result itself, as if the user had chosen the file.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppTestSupport.waitIdle();
        tap(home, R.id.btn_Upload);
        assertEquals("Receipt uploaded", ShadowToast.getTextOfLatestToast());

        // findItem looks up by id, and the item the upload screen adds has id 0. Performing it
        // opens the upload history.
        Menu menu = shadowOf(home).getOptionsMenu();
        menu.performIdentifierAction(menu.findItem(0).getItemId(), 0);
        AppTestSupport.waitIdle();
        View list = content(home).getView().findViewById(2131689704);
        // the upload waits for review (status 10)
        assertEquals(Arrays.asList("10"), rows(list, R.id.tv_status));
    }

    @Test
    public void aGalleryPickWithoutALocalFileSetsNoReceipt() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no file, no bitmap
        HomeActivity home = openMember("M0002");
        tap(home, R.id.vg_credit);
        acceptSelfHelpTerms(home);
        // The picked content Uri gets a cursor whose DATA column is null, so no local file path
        // can be found for it.
        Uri picked = Uri.parse("content://com.example.photos/receipt/7");
        RoboCursor noFile = new RoboCursor();
        noFile.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        noFile.setResults(new Object[][]{{null}});
        shadowOf(home.getContentResolver()).setCursor(picked, noFile);
        content(home).getView().findViewById(R.id.imgView_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        AppTestSupport.waitIdle();
        // With no bitmap, Upload stays disabled.
        assertFalse(content(home).getView().findViewById(R.id.btn_Upload).isEnabled());
    }

    @Test
    public void aCameraPhotoReachesTheScreenMadeAnewWhileTheCameraWasOpen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity home = openMember("M0002");
        tap(home, R.id.vg_credit);
        acceptSelfHelpTerms(home);
        content(home).getView().findViewById(R.id.imgView_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        // The camera intent names its output Uri. The test writes the photo to that path itself,
        // as a camera app would.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(getClass().getResourceAsStream("/data/crm/receipt.png"), new File(output.getPath()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // made anew as when memory runs low
        home = AppTestSupport.turn(home);
        // The result is delivered to the new activity with the first request code and no data
        // Intent. An enabled Upload therefore shows that the new screen found the photo through
        // the output path chosen before the turn.
        shadowOf(home).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        AppTestSupport.waitIdle();
        assertTrue(content(home).getView().findViewById(R.id.btn_Upload).isEnabled());
    }

    /**
     * Scans the options menu for an item whose action view is a SearchView, and fails the test if
     * there is none.
     */
    private static SearchView searchView(Activity activity) {
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getActionView() instanceof SearchView) {
                return (SearchView) menu.getItem(i).getActionView();
            }
        }
        throw new AssertionError("no search box");
    }
}
