package com.k11.app.wifi;

import android.text.TextUtils;

import com.k11.app.R;
import com.k11.app.model.WifiToken;

/**
 * Outcome of a Wi-Fi connection attempt: the string that tells it, with the minutes left when the
 * access is limited.
 */
public final class WifiResult {
    public final int messageId;
    public final String minutesLeft;
    /**
     * The token is null when no request was made.
     */
    public final WifiToken token;

    WifiResult(int messageId, String minutesLeft, WifiToken token) {
        this.messageId = messageId;
        this.minutesLeft = minutesLeft;
        this.token = token;
    }

    /**
     * A token with an error names no Wi-Fi user; otherwise validtime gives the minutes left:
     * empty or negative is unlimited, 0 is used up.
     */
    static WifiResult fromToken(WifiToken token) {
        // An error or a missing token gives the no-user result, whatever validtime says.
        if (!TextUtils.isEmpty(token.err) || TextUtils.isEmpty(token.token)) {
            return new WifiResult(R.string.wifi_no_user_error, null, token);
        }
        int minutes;
        try {
            minutes = Integer.parseInt(token.validtime);
        } catch (NumberFormatException e) {
            // A value that is not a number, including empty or null, counts as unlimited.
            minutes = -1;
        }
        if (minutes < 0) {
            return new WifiResult(R.string.wifi_time_unlimited, null, token);
        }
        if (minutes == 0) {
            return new WifiResult(R.string.wifi_time_exhausted, null, token);
        }
        // validtime "45" gives the remaining-time message with "45".
        return new WifiResult(R.string.wifi_time_remaining, String.valueOf(minutes), token);
    }
}
