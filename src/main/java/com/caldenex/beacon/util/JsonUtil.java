/*
 * Turns an object into JSON with a fresh Gson, or returns a String unchanged, and logs the result
 * through Logger's debug channel.
 */
package com.caldenex.beacon.util;

import com.google.gson.Gson;

public final class JsonUtil {

    public static String toJson(Object obj) {
        String jsonMade;

        if (!String.class.isInstance(obj)) {
            Gson gson = new Gson();
            jsonMade = gson.toJson(obj, obj.getClass());
        } else {
            jsonMade  = obj.toString();
        }

        Logger.log("make-json: %s", jsonMade);

        return jsonMade;
    }
}
