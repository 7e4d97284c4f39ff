/*
 * When the device is on a Wi-Fi network, establishWifiConnection asks the Wi-Fi server for an
 * access token and hands the answer to the caller's listener as a WifiResult. processResult then
 * shows that result in a dialog. Each call reports through the listener once. It reports at once
 * when Wi-Fi is off or joined to no network. Otherwise it reports later from Volley's callback,
 * with either a result or the parse or network error. The request queue is static, so all
 * instances share it.
 */
package com.k11.app.wifi;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.FragmentManager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.k11.app.AlertButton;
import com.k11.app.ConfirmDialog;
import com.k11.app.ProspectApplication;
import com.k11.app.R;
import com.k11.app.model.RES;
import com.k11.app.model.WifiToken;
import com.k11.app.utility.AppConfig;
import com.k11.app.utility.UserPrefs;

/**
 * Mall Wi-Fi: a device on the mall's Wi-Fi asks the Wi-Fi server (AppConfig wifiAppServer, app
 * code wifiAppCode) for an access token for the member and the device, and shows the time it
 * grants.
 */
public final class WifiBiz {
    /**
     * Created on the first request and reused afterwards; it is built from the application
     * context, so it is not tied to any one screen.
     */
    private static RequestQueue queue;

    public void establishWifiConnection(final WifiEstablishEventListener listener) {
        Context context = ProspectApplication.getInstance();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        // A network id of -1 means Wi-Fi is on but joined to no network. This case yields a result
        // rather than an error, so processResult shows the not-in-range message.
        if (!wifiManager.isWifiEnabled() || info == null || info.getNetworkId() == -1) {
            listener.onConnectionComplete(new WifiResult(R.string.wifi_not_in_range, null, null), null);
            return;
        }

        AppConfig config = AppConfig.getDefault();
        // The path segment is the value of WifiToken's RES annotation. The query carries the app
        // code, the member's user code and the device's MAC address, each encoded by the Uri
        // builder.
        String url = Uri.parse(config.getWifiAppServer()).buildUpon()
                .appendPath(WifiToken.class.getAnnotation(RES.class).value())
                .appendQueryParameter("code", config.getWifiAppCode())
                .appendQueryParameter("user", UserPrefs.getUserCode())
                .appendQueryParameter("mac", info.getMacAddress())
                .build().toString();
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                WifiToken token;
                try {
                    // A body that is not valid JSON for WifiToken goes to the listener as the
                    // error, with no result.
                    token = new Gson().fromJson(response, WifiToken.class);
                } catch (JsonSyntaxException e) {
                    listener.onConnectionComplete(null, e);
                    return;
                }
                listener.onConnectionComplete(WifiResult.fromToken(token), null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley network or HTTP failures are reported the same way as a parse failure: a
                // null result with the error.
                listener.onConnectionComplete(null, error);
            }
        });
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        queue.add(request);
    }

    /**
     * Tells the user the result in a dialog; a failed attempt (no result) was already reported.
     */
    public void processResult(WifiResult result, FragmentManager fragmentManager) {
        // A null fragment manager also shows nothing, so callers without a screen can pass null.
        if (result == null || fragmentManager == null) {
            return;
        }
        final Context context = ProspectApplication.getInstance();
        // minutesLeft fills the message's format argument. Only the time-remaining message has a
        // value; the other messages get null. The button's click handler is empty, so the button
        // just closes the dialog.
        ConfirmDialog.newInstance(context.getString(result.messageId, result.minutesLeft), new AlertButton() {
            @Override
            public String getButtonText() {
                return context.getString(R.string.wifi_known);
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show(fragmentManager, "wifi");
    }
}
