/*
 * Loads the mall list and keeps it in static fields. loadMalls queries only while the cache is
 * null or empty, and otherwise answers from the cache.
 */
package com.k11.app.data;

import com.k11.app.callback.ApiRequest;
import com.k11.app.callback.DataCallback;
import com.k11.app.callback.MallDataService;
import com.k11.app.model.Mall;

public final class MallLoader {
    static Mall[] malls;
    public static Mall selectedMall;

    public final void loadMalls(DataCallback<Mall[]> callback) {
        if (malls == null || malls.length == 0) {
            MallDataService service = MallDataService.getInstance();
            ApiRequest request = MallDataService.newRequest(Mall.class, new MallLoadCallback(this, callback));
            request.addQueryParam("populate", "");
            service.dispatcher.submit(request);
            return;
        }
        // The cached path calls back before returning, with a null throwable.
        callback.onGetData(malls, null);
    }
}
