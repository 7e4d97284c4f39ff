/*
 * Builds two lookup tables from an array of booths. One is keyed by id and the other groups booths
 * by location. A null or empty array leaves both maps empty, and both maps are public and mutable.
 */
package com.k11.app.utility;

import com.k11.app.model.Booth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BoothIndex {
    public Map<String, List<Booth>> boothsByLocation;
    public Map<String, Booth> boothsById;

    public BoothIndex(final Booth[] booths) {
        this.boothsByLocation = new HashMap<>();
        this.boothsById = new HashMap<>();
        if (booths != null && booths.length != 0) {
            this.indexBooths(booths);
            return;
        }
    }

    private void indexBooths(final Booth[] booths) {
        this.boothsById.clear();
        this.boothsByLocation.clear();
        for (final Booth booth : booths) {
            // A later booth with the same id replaces the earlier one in this map.
            this.boothsById.put(booth.id, booth);
            // Booths with a null or empty location appear only in the id map. Each location's list
            // keeps array order.
            if (booth.location != null && booth.location.length() != 0) {
                final String location = booth.location;
                if (!this.boothsByLocation.containsKey(location)) {
                    this.boothsByLocation.put(location, new ArrayList<Booth>());
                }
                this.boothsByLocation.get(location).add(booth);
            }
        }
    }
}
