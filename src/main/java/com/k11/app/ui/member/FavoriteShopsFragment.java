/*
 * Reuses ShopsBaseFragment's shop list to show the end user's starred shops. The floor and
 * category hooks are left empty. onCreateView inflates the layout and hands the RecyclerView to
 * the base class through mRecyclerView. onActivityCreated then calls fetchShops, whose callback
 * writes mShops and calls onGetShops to redraw mShopAdapter.
 */
package com.k11.app.ui.member;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.k11.app.R;
import com.k11.app.ScreenName;
import com.k11.app.callback.ApiRequest;
import com.k11.app.callback.DataCallback;
import com.k11.app.callback.MallDataService;
import com.k11.app.model.EndUser;
import com.k11.app.model.Floor;
import com.k11.app.model.Shop;
import com.k11.app.model.ShopCategory;
import com.k11.app.ui.shop.ShopsBaseFragment;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.EventTracker;
import com.k11.app.utility.UserPrefs;

@ScreenName("Favorites Shops")
public class FavoriteShopsFragment extends ShopsBaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Changes the hosting activity's title as soon as the fragment is created, before any view
        // exists.
        getActivity().setTitle(R.string.favorites_shops_title);
    }

    /**
     * Empty, so this class never requests floors.
     */
    @Override
    public void fetchFloors() {
        // do nothing
    }

    @Override
    protected void fetchShops() {
        // get favorite shops
        MallDataService service = MallDataService.getInstance();
        ApiRequest request = MallDataService.newRequest(EndUser.class, new DataCallback<EndUser>() {
            @Override
            public void onGetData(EndUser user, Throwable throwable) {
                if (user != null) {
                    // mShops is overwritten with whatever starShops holds, null included; a null
                    // user leaves it unchanged.
                    mShops = user.starShops;
                    onGetShops(mShops);
                }

                // Any error is passed to AppUtils.handleError even when a user arrived.
                AppUtils.handleError(throwable);
            }
        });
        request.addQueryParam("populate", "starShops");
        request.path = UserPrefs.getEndUserId();
        service.dispatcher.submit(request);
    }

    @Override
    protected void onGetCategories(ShopCategory[] categories) {
        // do nothing
    }

    @Override
    protected void onGetFloors(Floor[] floors) {
        // do nothing
    }

    /**
     * The argument is ignored; the call only asks mShopAdapter to redraw after mShops was
     * assigned.
     */
    @Override
    protected void onGetShops(Shop[] shops) {
        // update the views
        mShopAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each time onActivityCreated runs, a new request goes out.
        fetchShops();

        EventTracker.trackEvent(getActivity(), "member_fav_shop");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_favorites_shops, container, false);

        // mRecyclerView belongs to the base class and is set here, before the view is returned.
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);

        return v;
    }
}
