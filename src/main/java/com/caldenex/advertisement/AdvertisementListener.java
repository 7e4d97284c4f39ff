/*
 * Receives the outcome of a booth items request: the parsed booth or the failure.
 */
package com.caldenex.advertisement;

import com.caldenex.ads.booth.AdBoothRequest;

public interface AdvertisementListener {
    void onSuccess(AdBoothRequest adBooth);
    void onError(Throwable error);
}
