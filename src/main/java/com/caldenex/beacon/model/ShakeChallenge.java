/*
 * Turns ranged beacons into a JSON-ready payload that holds one BeaconSnapshot per beacon, in
 * input order, plus an appState of 1.
 */
package com.caldenex.beacon.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;

public class ShakeChallenge {
    @SerializedName("beacons")
    public BeaconSnapshot[] beacons;

    @SerializedName("appState")
    public int appState = 1;

    public ShakeChallenge(Collection<Beacon> rangedBeacons) {
        // Copies the collection into an array of exact size so both constructors share
        // buildBeacons; an empty collection gives an empty beacons array.
        buildBeacons(rangedBeacons.toArray(new Beacon[rangedBeacons.size()]));
    }

    public ShakeChallenge(Beacon[] rangedBeacons) {
        buildBeacons(rangedBeacons);
    }


    private void buildBeacons(Beacon[] detectedBeacons) {
        beacons = new BeaconSnapshot[detectedBeacons.length];

        for (int i=0;i<detectedBeacons.length;++i) {
            BeaconSnapshot snapshot = new BeaconSnapshot(detectedBeacons[i]);
            beacons[i] = snapshot;

        }
    }
}
