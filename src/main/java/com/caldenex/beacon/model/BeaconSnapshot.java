package com.caldenex.beacon.model;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import org.altbeacon.beacon.Beacon;

/**
 * One beacon's fields for the challenge JSON.
 */
class BeaconSnapshot {
    @SerializedName("proximityUUID")
    private String proximityUuid;

    @SerializedName("major")
    private int major;

    @SerializedName("minor")
    private int minor;

    @SerializedName("proximity")
    private int proximity;

    @SerializedName("accuracy")
    private double accuracy;

    @SerializedName("appState")
    private int appState;

    public BeaconSnapshot(Beacon beacon) {
        // Upper-cased with Locale.US so the result does not change with the device locale.
        proximityUuid = beacon.getId1().toString().toUpperCase(Locale.US);
        major = beacon.getId2().toInt();
        minor = beacon.getId3().toInt();
        appState = 1;

        //proximity
        double distance = beacon.getDistance();
        // Bands the distance: negative is 0, up to 1 is 1, up to 3 is 2, above 3 is 3. For
        // example, 2.5 gives 2.
        int level;
        if (distance < 0) {
            level = 0;
        } else if (distance <= 1) {
            level = 1;
        } else if (distance <= 3) {
            level = 2;
        } else {
            level = 3;
        }

        proximity = level;
        // accuracy keeps the raw distance; proximity keeps only its band.
        accuracy = beacon.getDistance();
    }
}
