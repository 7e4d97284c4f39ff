/*
 * Receives the result of the art journey exhibition query. It stores the first exhibition in the
 * loader's static cache, hands it to the listener if there is one, and then passes any error to
 * the shared error handler.
 */
package com.k11.app.data;

import com.k11.app.callback.DataCallback;
import com.k11.app.model.Exhibition;
import com.k11.app.utility.AppUtils;

final class ArtJourneyCallback implements DataCallback<Exhibition[]> {
    private final ArtJourneyListener listener;
    private final ArtJourneyLoader loader;

    ArtJourneyCallback(ArtJourneyLoader loader, ArtJourneyListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public final void onGetData(final Exhibition[] exhibitions, final Throwable throwable) {
        // A null or empty array leaves the cache null and skips the listener, so the next
        // loadArtJourney call queries again.
        if (exhibitions != null && exhibitions.length > 0) {
            this.loader.cachedExhibition = exhibitions[0];
            if (this.listener != null) {
                this.listener.onDataReady(this.loader.cachedExhibition);
            }
        }
        AppUtils.handleError(throwable);
    }
}
