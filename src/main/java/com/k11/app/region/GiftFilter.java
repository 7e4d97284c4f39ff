/*
 * Holds gift records grouped as flagged, standard and high-value, plus the two tests
 * GiftSplitCallback uses to fill those groups.
 */
package com.k11.app.region;

import com.k11.app.model2.GiftRecord;

import java.util.ArrayList;
import java.util.List;

public final class GiftFilter {

	public GiftRecord[] flaggedGifts;
	public GiftRecord[] standardGifts;
	public GiftRecord[] highValueGifts;

	public GiftFilter() {

	}

	/**
	 * Item numbers of 999900 or more count as high value; e.g. 999901 qualifies, while a null or
	 * non-numeric ItemNo parses as 0 and does not.
	 */
	public static boolean isHighValue(GiftRecord gift) {
		long itemNo = 0;
		try {
			itemNo = Long.parseLong(gift.ItemNo);
		} catch (NumberFormatException e) {
		}
		return itemNo >= 999900;
	}

	public static GiftRecord[] filterFlagged(GiftRecord[] gifts) {
		List<GiftRecord> list = new ArrayList<GiftRecord>();

		// gifts must be non-null; only records whose Remarks4 is exactly "1" are kept, in their
		// original order.
		for (GiftRecord gift : gifts) {
			if (gift.Remarks4 != null
					&& gift.Remarks4.equals("1")) {
				list.add(gift);
			}
		}

		return list.toArray(new GiftRecord[0]);
	}
}
