/*
 * Gives the app installation a random UUID, kept in private shared preferences and cached in a
 * static field, so preferences are read only until a value exists.
 */
package com.caldenex.beacon.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class InstallationId {
    private static String installationId = null;

    public static synchronized String getInstallationId(Context context) {
        // An empty string counts as missing, both in the cache and in preferences.
        if (installationId == null || installationId.equals("")) {

            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    "installation_pref", Context.MODE_PRIVATE);

            installationId = sharedPrefs.getString("installation_serial", "");

            if (installationId == null || installationId.equals("")) {
                String uuid = UUID.randomUUID().toString();
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                sharedPrefs.edit().putString("installation_serial", uuid).apply();
                installationId = uuid;
            }
        }
        return installationId;
    }
}
