/*
 * Receives gift records, keeps those flagged by Remarks4, and splits them into standard and
 * high-value lists stored on the shared GiftFilter. It then forwards the flagged list and any
 * error to the wrapped callback.
 */
package com.k11.app.region;

import com.k11.app.callback.DataCallback;
import com.k11.app.model2.GiftRecord;

import java.util.ArrayList;
import java.util.List;

public final class GiftSplitCallback implements DataCallback<GiftRecord[]> {

	final DataCallback callback;
	final GiftFilter filter;

	public GiftSplitCallback(GiftFilter filter, DataCallback callback) {
		this.filter = filter;
		this.callback = callback;
	}

	@Override
	public final void onGetData(GiftRecord[] data, Throwable error) {
		// On null data the filter's arrays keep their earlier values, so the wrapped callback gets
		// the previous flaggedGifts (null on a fresh filter) with the error.
		if (data != null) {
			GiftRecord[] gifts = data;

			// keep records whose Remarks4 flag is "1"
			filter.flaggedGifts = GiftFilter.filterFlagged(gifts);

			// split gifts
			List<GiftRecord> listStandards = new ArrayList<GiftRecord>();
			List<GiftRecord> listHighVals = new ArrayList<GiftRecord>();

			// split by value
			for (GiftRecord gift : filter.flaggedGifts) {

				// Every flagged gift lands in exactly one list, so the two lengths sum to
				// flaggedGifts.length.
				if (GiftFilter.isHighValue(gift)) {
					listHighVals.add(gift);
				} else {
					listStandards.add(gift);
				}
			}

			filter.standardGifts = listStandards.toArray(new GiftRecord[0]);
			filter.highValueGifts = listHighVals.toArray(new GiftRecord[0]);
		}

		if (this.callback != null) {
			callback.onGetData(filter.flaggedGifts, error);
		}
	}
}
