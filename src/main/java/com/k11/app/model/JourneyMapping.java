/*
 * Maps URLs to redirect targets read once from the journey.json asset and kept in a static cache.
 * findRedirectIfNeed returns the redirect of the first entry whose url equals the input exactly,
 * or the input unchanged when none matches.
 */
package com.k11.app.model;

import android.content.res.AssetManager;

import com.google.gson.GsonBuilder;
import com.k11.app.ProspectApplication;
import com.k11.app.utility.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JourneyMapping {
    private static final String JOURNEY_FILE = "journey.json";
    public String url;
    public String redirect;
    private static JourneyMapping[] JOURNEY_MAPPING = null;
    public static String findRedirectIfNeed(String url) {
        for (JourneyMapping mapping : getMapping()) {
            if (mapping.url.equals(url)) {
                return mapping.redirect;
            }
        }
        return url;
    }

    public static JourneyMapping[] getMapping() {
        // On IOException the message is logged, the cache stays null and null is returned, so the
        // next call tries to read the asset again.
        if (JOURNEY_MAPPING == null) {
            AssetManager assets = ProspectApplication.getInstance().getAssets();
            try {
                InputStream is = assets.open(JOURNEY_FILE);
                JOURNEY_MAPPING = new GsonBuilder().create().fromJson(new InputStreamReader(is), JourneyMapping[].class);
                is.close();
            } catch (IOException e) {
                Logger.debug(e.getMessage());
            }
        }
        return JOURNEY_MAPPING;
    }
}
