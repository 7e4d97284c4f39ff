/*
 * Looks up the server-side end user for the locally stored user code, creates one when none
 * exists, and saves the resulting id in UserPrefs. fetchOrCreate queries by customerID and falls
 * back to createNew, which posts a new record. Both requests go through MallDataService's
 * dispatcher and report back through callbacks.
 */
package com.k11.app.model;

import com.k11.app.callback.ApiRequest;
import com.k11.app.callback.DataCallback;
import com.k11.app.callback.GsonRequest;
import com.k11.app.callback.MallDataService;
import com.k11.app.utility.Logger;
import com.k11.app.utility.UserPrefs;

@RES("EndUsers")
public class EndUser {

    public String id;
    public String customerID;
    public Artist[] starArtists;
    public Shop[] starShops;
    public Artwork[] starArtworks;

    static void createNew() {
        EndUser endUser = new EndUser();
        endUser.customerID = UserPrefs.getUserCode();

        MallDataService mallDataService = MallDataService.getInstance();
        ApiRequest request = new GsonRequest(EndUser.class, new DataCallback<EndUser>() {
            @Override
            public void onGetData(EndUser data, Throwable error) {
                // The returned id is saved only when data is present; an error is logged, and no
                // retry is made.
                if (data != null) {
                    UserPrefs.setEndUserId(data.id);
                }
                if (error != null) {
                    Logger.logException(error);
                }
            }
        }, 2);

        request.body = endUser;

        mallDataService.dispatcher.submit(request);
    }

    public static void fetchOrCreate() {
        MallDataService mallDataService = MallDataService.getInstance();
        String userCode = UserPrefs.getUserCode();

        ApiRequest request = MallDataService.newRequest(EndUser.class, new DataCallback<EndUser[]>() {
            @Override
            public void onGetData(EndUser[] data, Throwable error) {
                // Any reply without a match, including a failed request with no data, leads to
                // createNew; when several records match, the first one wins.
                if (data != null && data.length > 0) {
                    UserPrefs.setEndUserId(data[0].id);
                } else {
                    EndUser.createNew();
                }
                if (error != null) {
                    Logger.logException(error);
                }
            }
        });
        request.addQueryParam("populate", "");
        // The filter is a JSON where clause matching customerID to the stored user code, for
        // example {"customerID":"abc"}.
        request.addQueryParam("where", String.format("{\"customerID\":\"%s\"}", userCode));
        mallDataService.dispatcher.submit(request);
    }
}
