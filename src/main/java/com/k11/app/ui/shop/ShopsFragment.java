/*
 * Shows the shop list with floor and category spinners, keyword search and an advertisement pager
 * above it. Each filter change, whether a spinner selection or a submitted search, updates mFloor,
 * mSelectedCategories or mKeyword and calls fetchShops. fetchShops builds one where-clause from
 * all three filters and passes the newest result to the shop adapter. The adapters in this package
 * read mCategories, mFloors and mAdvertisements straight from this fragment, so those fields are
 * replaced before notifyDataSetChanged. Advertisement images come from activity categories of type
 * AD, and a mall setting then sets the pager's auto-scroll interval.
 */
package com.k11.app.ui.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.k11.app.R;
import com.k11.app.ScreenName;
import com.k11.app.callback.ApiRequest;
import com.k11.app.callback.DataCallback;
import com.k11.app.callback.MallDataService;
import com.k11.app.data.ActivityCache;
import com.k11.app.data.MallLoader;
import com.k11.app.data.ShopCategoryCache;
import com.k11.app.model.Activity;
import com.k11.app.model.ActivityCategory;
import com.k11.app.model.Floor;
import com.k11.app.model.Mall;
import com.k11.app.model.Shop;
import com.k11.app.model.ShopCategory;
import com.k11.app.ui.art.FetchNewestWorker;
import com.k11.app.ui.misc.ActivityInfoFragment;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.EventTracker;
import com.k11.app.utility.SearchListener;
import com.k11.app.utility.SearchMenuHelper;
import com.k11.app.widget.CirclePageIndicator;
import com.k11.app.widget.DraweeImageFragment;
import com.k11.app.widget.WrapContentViewPager;

import java.util.ArrayList;

@ScreenName("Shops")
public class ShopsFragment extends ShopsBaseFragment implements View.OnClickListener {
    /**
     * Argument key under which a caller passes the id of a category to preselect.
     */
    public final static String DEFAULT_CATEGORY = "DEFAULT_CATEGORY";

    private Spinner mFloorSpinner;
    private Spinner mCategorySpinner;
    protected String mKeyword;
    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments representing each advertisement.
     */
    protected PagerAdapter mPagerAdapter;
    /**
     * The {@link android.support.v4.view.ViewPager} that will host the
     * section advertisements.
     */
    protected WrapContentViewPager mPager;
    /**
     * Pager indicator.
     */
    protected CirclePageIndicator mPagerIndicator;
    View mPagerContainer;
    protected CategoryAdapter mCategoryAdapter;
    private FloorAdapter mFloorAdapter;
    /**
     * null means no floor filter, which is what spinner position 0 selects.
     */
    protected Floor mFloor;
    /**
     * null means no category filter, which is set when the "ALL" category is picked.
     */
    protected ShopCategory[] mSelectedCategories;
    BroadcastReceiver mKeyboardHideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };
    protected ArrayList<DraweeImageFragment> mAdvertisements = new ArrayList<DraweeImageFragment>();
    private String mDefaultCategoryId = null;
    private BroadcastReceiver mWindowFocusGetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            closeSpinner();
        }
    };
    /**
     * The spinner last opened through onClick, cleared again by closeSpinner.
     */
    private Spinner mCurrentSpinner;
    /**
     * Counts shop requests so that a reply can be matched against the most recent one.
     */
    private int mShopQueries;

    /**
     * Background level 1 is the closed look, and onClick sets level 2 while a spinner is open.
     * Called when the WindowFocusGet broadcast arrives, which resets the spinner opened by
     * onClick.
     */
    final void closeSpinner() {
        if (mCurrentSpinner != null) {
            mCurrentSpinner.getBackground().setLevel(1);
            mCurrentSpinner = null;
        }
    }

    private void setupCategory(View root) {
        mCategorySpinner = (Spinner) root.findViewById(R.id.category_spinner);
        mCategoryAdapter = new CategoryAdapter(this, getActivity());
        mCategoryAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCategorySpinner.setAdapter(mCategoryAdapter);
        mCategorySpinner.getBackground().setLevel(1);
        // onGetCategories runs this again when the categories load after the view is created; if
        // the id is not found, the spinner keeps its first entry.
        if (mDefaultCategoryId != null && mCategories != null) {
            int defaultSel = -1;
            for (int i = 0; i < mCategories.length; i++) {
                // The loop does not stop at the first hit, so if an id appears twice, the last
                // match is the one selected.
                if (mCategories[i].id.equals(mDefaultCategoryId)) {
                    defaultSel = i;
                }
            }
            if (defaultSel >= 0)
                mCategorySpinner.setSelection(defaultSel);
        }
        mCategorySpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int pos, long id) {
                        // The spinner position is used as an index into mCategories, matching
                        // CategoryAdapter.getItem.
                        onCategorySelected(mCategories[pos]);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }

    /**
     * Each floor change that alters the filter triggers a new shop fetch.
     */
    private void setupFloor(View root) {
        mFloorSpinner = (Spinner) root.findViewById(R.id.floor_spinner);
        mFloorAdapter = new FloorAdapter(this, getActivity());
        mFloorAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mFloorSpinner.setAdapter(mFloorAdapter);
        mFloorSpinner.getBackground().setLevel(1);
        mFloorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                Floor oldFloor = mFloor;
                // Position 0 always clears the floor filter instead of filtering by mFloors[0].
                if (pos == 0) {
                    mFloor = null;
                } else {
                    mFloor = mFloors[pos];
                }

                // Refetch only on a real change, with floors compared by id. For example, floor
                // "3" to position 0 gives non-null to null and fetches, while a reselection of
                // floor "3" returns early.
                if (mFloor == null && oldFloor == null)
                    return;
                else if (mFloor != null && oldFloor != null
                        && mFloor.id.equals(oldFloor.id)) {
                    return;
                } else {
                    fetchShops();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    protected void fetchADActivities(final String[] labels) {
        // With no labels there is nothing to query. Errors from the request are ignored here, and
        // only non-null data updates the pager.
        if (AppUtils.isEmptyArray(labels))
            return;
        MallDataService.getInstance().getActivitiesByCategory(labels, null, new DataCallback<Activity[]>() {
            @Override
            public void onGetData(Activity[] data, Throwable err) {
                if (data != null) onGetADActivities(data);
            }
        });
    }

    /**
     * Fetch advertisement activities.
     */
    protected void fetchAdvertisementCategory() {
        // Looks up the activity categories of type "AD", collects their ids as labels, then loads
        // the activities under those labels.
        MallDataService.getInstance().getActivityCategories("AD", new DataCallback<ActivityCategory[]>() {

            @Override
            public void onGetData(ActivityCategory[] data, Throwable err) {
                if (data != null) {
                    String[] labels = new String[data.length];
                    for (int i = 0; i < data.length; i++) {
                        labels[i] = data[i].id;
                    }
                    fetchADActivities(labels);
                }
                AppUtils.handleError(err);
            }
        });
    }

    /**
     * Reads the filters into locals when the request is built, so changes made while it runs apply
     * to the next query; only the answer to the latest query is shown.
     */
    @Override
    protected void fetchShops() {
        MallDataService service = MallDataService.getInstance();
        // prepare parameter
        final int query = ++mShopQueries;
        final ShopCategory[] cat = mSelectedCategories;
        final Floor floor = mFloor;
        final String key = mKeyword;
        ApiRequest req = MallDataService.newRequest(Shop.class,
                new DataCallback<Shop[]>() {
                    @Override
                    public void onGetData(Shop[] data, Throwable err) {
                        if (data != null && query == mShopQueries) {
                            mShops = data;
                            onGetShops(mShops);
                        }
                        AppUtils.handleError(err);
                    }
                });
        req.addQueryParam("populate", "");
        // Asks for up to 10000 shops in one response, ordered by priority and then nameSort.
        req.addQueryParam("limit", "10000");
        req.addQueryParam("sort", "{\"priority\":1, \"nameSort\":1}");
        ArrayList<String> conditions = new ArrayList<>();
        if (cat != null) {
            ArrayList<String> ids = new ArrayList<>();
            for (ShopCategory c : cat) {
                if (c.id != "ALL") {
                    ids.add(String.format("\"%s\"", c.id));
                }
            }
            // For a category with id "a" this adds "category":{"$in":["a"]}, and several
            // categories are joined by commas inside the brackets.
            conditions.add(String.format("\"category\":{\"$in\":[%s]}", AppUtils.join(ids.toArray(new String[ids.size()]), ",")));
        }
        if (floor != null) {
            // Restricts results to shops whose floor field equals the selected floor's id.
            conditions.add(String.format("\"floor\":\"%s\"", floor.id));
        }
        // A null or blank keyword adds no condition, so submitting an empty search clears the name
        // filter.
        if (key != null && !key.trim().isEmpty()) {
            // escape the keyword so it stays a single JSON string value
            String escapedKey = key.replace("\\", "\\\\").replace("\"", "\\\"");
            conditions.add(String.format("\"name.zh-cn\":{\"contains\":\"%s\"}", escapedKey));
        }
        // When no filter is set, the list is empty and the request is sent with only the paging
        // and sort parameters.
        MallDataService.addWhereClauses(req, conditions);
        service.dispatcher.submit(req);
    }

    /**
     * A default category from the arguments becomes a placeholder ShopCategory holding only the
     * id. Any fetch made before categories load therefore already filters by it.
     */
    @Override
    protected void init() {
        super.init();
        Bundle args = getArguments();
        if (args != null) {
            mDefaultCategoryId = args.getString(DEFAULT_CATEGORY);
            if (mDefaultCategoryId != null) {
                mSelectedCategories = new ShopCategory[1];
                mSelectedCategories[0] = new ShopCategory();
                mSelectedCategories[0].id = mDefaultCategoryId;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);

        getActivity().setTitle(R.string.slidingmenu_shops);

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                mKeyboardHideReceiver,
                new IntentFilter("KeyboardWillHide"));

        // Reuses cached advertisement labels when present. Otherwise it fetches the AD categories
        // first, and that callback then calls fetchADActivities.
        String[] labels = ActivityCache.labels;
        if (AppUtils.isEmptyArray(labels)) {
            fetchAdvertisementCategory();
        } else {
            fetchADActivities(labels);
        }
        EventTracker.trackEvent(getActivity(), "shop_list");
    }

    /**
     * "ALL" clears the category filter, and any other category replaces it with a one-element
     * array. For example, the init placeholder with id X followed by the spinner's setSelection to
     * the category with id X compares equal by id, so no second fetch is made.
     */
    protected void onCategorySelected(ShopCategory category) {
        ShopCategory[] oldCat = mSelectedCategories;
        if (category.id.equals("ALL")) {
            mSelectedCategories = null;
        } else {
            mSelectedCategories = new ShopCategory[1];
            mSelectedCategories[0] = category;
        }
        if (oldCat == null && mSelectedCategories == null) {
            return;
        } else if (oldCat != null && mSelectedCategories != null
                && oldCat.length > 0
                && oldCat.length == mSelectedCategories.length
                && oldCat[0].id.equals(mSelectedCategories[0].id)) {
            return;
        } else {
            fetchShops();
        }
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        if ("floor_spinner".equals(tag)) {
            mCurrentSpinner = mFloorSpinner;
        } else if ("category_spinner".equals(tag)) {
            mCurrentSpinner = mCategorySpinner;
        }

        if (mCurrentSpinner != null) {
            mCurrentSpinner.getBackground().setLevel(2);
            mCurrentSpinner.performClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        FetchNewestWorker.resetNew(FetchNewestWorker.SHOP_CHANNEL_ID);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // getView() must be non-null here, so the menu is expected only once the view exists.
        new SearchMenuHelper().setupSearchView(menu, getView().getContext(), new SearchListener() {

            @Override
            public String getSearchHint() {
                return getString(R.string.shop_search_hint);
            }

            @Override
            public void onSearchKeySubmit(String query) {
                // The keyword is kept for later fetches, so floor and category changes still apply
                // this search.
                mKeyword = query;
                fetchShops();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedState) {
        View root = inflater.inflate(R.layout.fragment_shops_list, container,
                false);
        // The pager adapter is attached before the indicator is bound, so the indicator sees a
        // pager that already has an adapter.
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);

        // advertisements
        mPagerIndicator = (CirclePageIndicator) root
                .findViewById(R.id.pager_title_strip);
        mPagerContainer = root.findViewById(R.id.pager_container);
        mPager = (WrapContentViewPager) root.findViewById(R.id.pager);
        mPagerAdapter = new PagerAdapter(this);
        mPager.setAdapter(mPagerAdapter);
        mPagerIndicator.setViewPager(mPager);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                mKeyboardHideReceiver);
    }

    protected void onGetADActivities(Activity[] activities) {
        // Replaces all pages each time, so a repeated load does not duplicate ads. Each page opens
        // its own activity when clicked.
        mAdvertisements.clear();
        for (final Activity act : activities) {
            DraweeImageFragment f = DraweeImageFragment
                    .newInstance(act.thumbnailUrl);
            f.setClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openActivity(act);
                }
            });
            mAdvertisements.add(f);
        }
        mPagerAdapter.notifyDataSetChanged();

        MallLoader loader = new MallLoader();
        // After the pages are set, the mall data is loaded to read the "ad_time" field.
        loader.loadMalls(new DataCallback<Mall[]>() {

            @Override
            public void onGetData(Mall[] data, Throwable err) {
                // The field holds seconds, for example "5" gives a 5000 ms interval. A non-numeric
                // or null value throws NumberFormatException, which is caught, so the interval is
                // left as it was while auto-scroll still starts.
                String time = MallLoader.selectedMall.customFields.getFieldValue("ad_time");
                try {
                    mPager.setAutoScrollInterval(Integer.parseInt(time) * 1000L);
                } catch (NumberFormatException e) {
                }
                mPager.startAutoScroll();
            }
        });
    }

    @Override
    protected void onGetCategories(ShopCategory[] categories) {
        if (mCategoryAdapter != null) {
            mCategoryAdapter.notifyDataSetChanged();
        }
        // If categories arrive after the view exists, the spinner is rebuilt with a fresh adapter
        // so that the default category can now be selected.
        if (mDefaultCategoryId != null && getView() != null) setupCategory(getView());
    }

    @Override
    protected void onGetFloors(Floor[] floors) {
        if (mFloorAdapter != null) {
            mFloorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onGetShops(Shop[] shops) {
        if (mShopAdapter != null) {
            mShopAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, so WindowFocusGet broadcasts close spinners only while the fragment
        // is resumed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                mWindowFocusGetReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                mWindowFocusGetReceiver, new IntentFilter("WindowFocusGet"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both spinners are built here, when the root view exists. setupCategory applies the
        // default selection only if categories have already loaded.
        setupFloor(view);
        setupCategory(view);
        mEmptyView = view.findViewById(R.id.empty);
    }

    protected void openActivity(Activity act) {
        // Replaces this fragment with the activity's detail screen, animated and passing true.
        AppUtils.replaceFragmentAnimated(getFragmentManager(), ActivityInfoFragment.newInstance(act), true);
    }
}
