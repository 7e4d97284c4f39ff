/*
 * Callback interface that receives the exhibition found for the art journey.
 */
package com.k11.app.data;

import com.k11.app.model.Exhibition;

public interface ArtJourneyListener {
    void onDataReady(Exhibition exhibition);
}
