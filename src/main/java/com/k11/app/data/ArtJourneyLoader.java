/*
 * Loads the current mall's art journey exhibition and keeps it in a static cache, and opens the
 * artworks screen for an exhibition. loadArtJourney either submits a query whose
 * ArtJourneyCallback fills cachedExhibition and notifies the listener, or answers the listener
 * straight from the cache.
 */
package com.k11.app.data;

import android.support.v4.app.FragmentManager;

import com.k11.app.callback.ApiRequest;
import com.k11.app.callback.MallDataService;
import com.k11.app.model.Exhibition;
import com.k11.app.ui.art.ExhibitionArtworksFragment;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.UserPrefs;

public final class ArtJourneyLoader {
    /**
     * Shared by every loader instance and set only by ArtJourneyCallback, so it stays null until a
     * query returns at least one exhibition.
     */
    static Exhibition cachedExhibition;

    public final void loadArtJourney(ArtJourneyListener listener) {
        if (cachedExhibition == null) {
            MallDataService service = MallDataService.getInstance();
            ApiRequest request = MallDataService.newRequest(Exhibition.class, new ArtJourneyCallback(this, listener));
            request.addQueryParam("populate", "");
            // Matches exhibitions of the saved mall id whose custom tag is art_journey; the limit
            // of 1 asks for a single match.
            request.addQueryParam("where", String.format("{\"mall\":\"%s\", \"customFields.tag\":\"%s\"}", UserPrefs.getMallId(), "art_journey"));
            request.addQueryParam("order", "");
            request.addQueryParam("limit", "1");
            service.dispatcher.submit(request);
        } else if (listener != null) {
            listener.onDataReady(cachedExhibition);
        }
    }

    public static void showArtworks(FragmentManager fragmentManager, Exhibition exhibition) {
        if (fragmentManager != null && exhibition != null) {
            // The third argument tells the artworks fragment whether the exhibition has a floor
            // map URL.
            AppUtils.replaceFragmentAnimated(fragmentManager, ExhibitionArtworksFragment.newInstance(exhibition.id, exhibition.name, exhibition.floorMapUrl != null), true);
        }
    }
}
