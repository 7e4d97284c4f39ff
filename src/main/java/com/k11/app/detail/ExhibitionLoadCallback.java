/*
 * Stores the fetched exhibition in the detail fragment after reporting any error. A null result
 * keeps the previous value, so the info button stays inactive.
 */
package com.k11.app.detail;

import com.k11.app.callback.DataCallback;
import com.k11.app.model.Exhibition;
import com.k11.app.utility.AppUtils;

final class ExhibitionLoadCallback implements DataCallback<Exhibition> {
    private final ExhibitionDetailFragment fragment;

    ExhibitionLoadCallback(ExhibitionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGetData(Exhibition exhibition, Throwable e) {
        AppUtils.handleError(e);
        if (exhibition != null) {
            fragment.exhibition = exhibition;
        }
    }
}
