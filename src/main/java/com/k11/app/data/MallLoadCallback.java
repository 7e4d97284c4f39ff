/*
 * Handles the mall list query. It stores the result in the loader's static cache, makes the first
 * mall the selected one, saves that mall's ids to the user preferences, and then forwards the list
 * to the caller's callback.
 */
package com.k11.app.data;

import com.k11.app.callback.DataCallback;
import com.k11.app.model.Mall;
import com.k11.app.utility.UserPrefs;

final class MallLoadCallback implements DataCallback<Mall[]> {
    private final DataCallback callback;
    private final MallLoader loader;

    MallLoadCallback(MallLoader loader, DataCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public final void onGetData(final Mall[] malls, final Throwable throwable) {
        if (malls != null) {
            this.loader.malls = malls;
            if (malls.length > 0) {
                this.loader.selectedMall = this.loader.malls[0];
                // The selected mall's ids feed the mall and CRM queries; the CRM id is its custom
                // field "crm_id".
                UserPrefs.setMallId(this.loader.selectedMall.id);
                if (this.loader.selectedMall.customFields != null) {
                    UserPrefs.setMallCrmId(this.loader.selectedMall.customFields.getFieldValue("crm_id"));
                }
            }
        }
        // Runs on every result, errors included; when the result is null it passes on the
        // previously cached malls, which may themselves be null, along with the throwable.
        this.callback.onGetData(this.loader.malls, throwable);
    }
}
