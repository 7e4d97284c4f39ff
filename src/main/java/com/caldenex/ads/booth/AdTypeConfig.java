package com.caldenex.ads.booth;

import java.util.HashMap;
import java.util.Map;

/**
 * Number of each ad type name that the booth server sends.
 */
public final class AdTypeConfig {
    public final Map<String, Integer> types = new HashMap<String, Integer>();
}
