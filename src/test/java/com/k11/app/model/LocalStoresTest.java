/*
 * Tests the device's SQLite stores. BeaconMessageCenter keeps messages fed through onGetCampaign,
 * and ReceiptMemo keeps rows filtered by the current user code. messages() reads the message
 * cursor into strings of the form "mid" or "mid read", so one list comparison checks both the
 * order and the read flag.
 */
package com.k11.app.model;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.caldenex.beacon.campaign.CampaignBase;
import com.k11.app.ProspectApplication;
import com.k11.app.R;
import com.k11.app.utility.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The device's own stores: beacon messages and receipt memos (SQLite). */
@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

    /**
     * Only the id, name and creation time are set on the campaign.
     */
    private static CampaignBase campaign(String mid, String createdAt) {
        CampaignBase campaign = new CampaignBase();
        campaign.mid = mid;
        campaign.name = "Message " + mid;
        campaign.mcreatedAt = createdAt;
        return campaign;
    }

    /**
     * Reads every row from getMessages in cursor order and closes the cursor.
     */
    private static List<String> messages() {
        List<String> mids = new ArrayList<String>();
        Cursor cursor = BeaconMessageCenter.getMessages();
        while (cursor.moveToNext()) {
            BeaconMessage message = BeaconMessage.createNew(cursor);
            mids.add(message.mid + (message.hasRead() ? " read" : ""));
        }
        cursor.close();
        return mids;
    }

    @Test
    public void beaconMessagesAreListedNewestAndStuckFirstAndKeepTheirFlags() {
        BeaconMessageCenter center = BeaconMessageCenter.getDefault(ProspectApplication.getInstance());
        center.onGetCampaign(new CampaignBase[]{campaign("m1", "2016-01-01T10:00:00.000Z"),
                campaign("m3", "2016-01-03T10:00:00.000Z"), campaign("m2", "2016-01-02T10:00:00.000Z")}, null);
        // Inserted as m1, m3, m2 but listed by creation time, newest first.
        assertEquals(Arrays.asList("m3", "m2", "m1"), messages());
        // the next fetch starts after the newest message
        assertEquals(1451815200000L, UserPrefs.getLong2("push-message-update-timestamp"));

        Cursor cursor = BeaconMessage.getMessage("m1");
        cursor.moveToFirst();
        BeaconMessage m1 = BeaconMessage.createNew(cursor);
        cursor.close();
        // m1 is stuck and marked read, then sent again; it must head the list with its read flag
        // kept, so a resend does not reset the flags.
        m1.stick();
        m1.setHasRead(true);
        center.onGetCampaign(new CampaignBase[]{campaign("m1", "2016-01-01T10:00:00.000Z")}, null);
        assertEquals(Arrays.asList("m1 read", "m3", "m2"), messages());

        // Only m1, stuck and read, survives clearMessages.
        BeaconMessageCenter.clearMessages();
        assertEquals(Arrays.asList("m1 read"), messages());
    }

    @Test
    public void campaignWithAnUnreadableDateLeavesTheOthersSaved() {
        // m1's date lacks the ISO form the others use, so only m1 is dropped and m2 is still
        // saved.
        BeaconMessageCenter.getDefault(ProspectApplication.getInstance()).onGetCampaign(new CampaignBase[]{
                campaign("m1", "2016-01-01 10:00"), campaign("m2", "2016-01-02T10:00:00.000Z")}, null);
        assertEquals(Arrays.asList("m2"), messages());
    }

    @Test
    public void receiptMemosAreListedForTheirUserNewestFirst() {
        // Each memo is saved under the user code current at save time; M0002's memo must not
        // appear once M0001 is current again.
        UserPrefs.setUserCode("M0001");
        new ReceiptMemo("M0001_1500000000000.jpg").save();
        ReceiptMemo newer = new ReceiptMemo("M0001_1500000100000.jpg");
        newer.save();
        // The second save of the same memo updates its status in place, since M0001 ends with two
        // rows, not three.
        newer.status = ReceiptMemo.STATUS_SUCCESS;
        newer.save();
        UserPrefs.setUserCode("M0002");
        new ReceiptMemo("M0002_1500000200000.jpg").save();

        UserPrefs.setUserCode("M0001");
        Cursor cursor = ReceiptMemo.getCursor();
        List<String> memos = new ArrayList<String>();
        while (cursor.moveToNext()) {
            ReceiptMemo memo = ReceiptMemo.convert(cursor);
            memos.add(memo.requestNo + " " + memo.status);
        }
        cursor.close();
        // Newest first: the updated memo shows 40 (STATUS_SUCCESS) and the untouched one 10.
        assertEquals(Arrays.asList("M0001_1500000100000 40", "M0001_1500000000000 10"), memos);
    }

    @Test
    public void receiptMemoNameGivesItsRequestAndTimeAndItsStatusReads() {
        ProspectApplication app = ProspectApplication.getInstance();
        // The name without ".jpg" becomes requestNo, and the digits after the underscore become
        // uploadAt in milliseconds.
        ReceiptMemo memo = new ReceiptMemo("M0001_1500000000000.jpg");
        assertEquals("M0001_1500000000000", memo.requestNo);
        assertEquals(1500000000000L, memo.uploadAt.getTime());
        assertEquals(app.getString(R.string.receipt_status_waiting), memo.getStatusText());
        memo.status = ReceiptMemo.STATUS_FAIL;
        assertEquals(app.getString(R.string.receipt_status_failure), memo.getStatusText());
        memo.status = ReceiptMemo.STATUS_SUCCESS;
        assertEquals(app.getString(R.string.receipt_status_success), memo.getStatusText());
        // An unlisted status such as "20" reads as waiting, the same as a new memo.
        memo.status = "20";
        assertEquals(app.getString(R.string.receipt_status_waiting), memo.getStatusText());
    }
}
