/*
 * Checks GiftFilter's two static rules and how GiftSplitCallback handles a good load followed by a
 * failed one. The GiftRecord objects carry only an item number and the Remarks4 flag.
 */
package com.k11.app.region;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.k11.app.model2.GiftRecord;

import org.junit.Test;

public class GiftFilterTest {

    /**
     * Sets only ItemNo and Remarks4, the two inputs these tests vary; every other field keeps its
     * default.
     */
    private static GiftRecord gift(String itemNo, String flag) {
        GiftRecord gift = new GiftRecord();
        gift.ItemNo = itemNo;
        gift.Remarks4 = flag;
        return gift;
    }

    @Test
    public void parkingStartsAtItem999900AndOnlyFlaggedGiftsAreShownInTheirOrder() {
        // 999900 is the first item number that counts as high value. One below it does not, and
        // neither does a non-numeric number or null.
        assertTrue(GiftFilter.isHighValue(gift("999900", "1")));
        assertFalse(GiftFilter.isHighValue(gift("999899", "1")));
        assertFalse(GiftFilter.isHighValue(gift("P-1", "1")));
        assertFalse(GiftFilter.isHighValue(gift(null, "1")));

        GiftRecord a = gift("2", "1");
        GiftRecord b = gift("1", "1");
        // Only records flagged "1" are kept, and in input order: a (item 2) stays before b (item
        // 1), so the result is not sorted by item number.
        assertArrayEquals(new GiftRecord[]{a, b}, GiftFilter.filterFlagged(new GiftRecord[]{a, gift("3", "0"), gift("4", null), b}));
        assertEquals(0, GiftFilter.filterFlagged(new GiftRecord[0]).length);
    }

    @Test
    public void splitKeepsTheListedGiftsAndAFailedLoadKeepsTheLastSplit() {
        GiftFilter filter = new GiftFilter();
        final GiftRecord[][] passed = new GiftRecord[1][];
        GiftSplitCallback callback = new GiftSplitCallback(filter, new com.k11.app.callback.DataCallback<GiftRecord[]>() {
            @Override
            public void onGetData(GiftRecord[] data, Throwable error) {
                passed[0] = data;
            }
        });
        GiftRecord parking = gift("999901", "1");
        GiftRecord bag = gift("100101", "1");
        // In the first load, parking (999901) is high value and 100103 is unflagged, so
        // standardGifts keeps only bag. The failed second load leaves that split in place, and the
        // wrapped callback last holds the two flagged gifts.
        callback.onGetData(new GiftRecord[]{parking, gift("100103", "0"), bag}, null);
        callback.onGetData(null, new Exception("offline"));
        assertArrayEquals(new GiftRecord[]{bag}, filter.standardGifts);
        assertArrayEquals(new GiftRecord[]{parking, bag}, passed[0]);
    }
}
