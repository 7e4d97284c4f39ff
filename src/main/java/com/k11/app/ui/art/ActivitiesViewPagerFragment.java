/*
 * Shows the Activity records of one category in three swipeable tabs, past, current and upcoming,
 * each tab an ActivitiesFragment. onCreate builds the tabs in that order and then getData sends
 * three queries. Each query's callback stores its result in the matching slot of mActivities and
 * hands it to the tab at the same index, so slot, tab and callback indices must stay aligned at 0,
 * 1 and 2. onViewCreated connects the pager to its segmented title bar, and each page selection is
 * logged as an event when a label was passed in. The category id, title and event label come from
 * the arguments set by newInstance.
 */
package com.k11.app.ui.art;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.ScreenName;
import com.k11.app.callback.DataCallback;
import com.k11.app.callback.ApiRequest;
import com.k11.app.callback.MallDataService;
import com.k11.app.model.Activity;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.DateConstants;
import com.k11.app.utility.EventTracker;
import com.k11.app.widget.SegmentedPagerLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@ScreenName(value = "Activites")
public class ActivitiesViewPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private static final String ARG_CATEGORY_ID = "CATEGORY_ID";
    private static final String ARG_CATEGORY_NAME = "CATEGORY_NAME";
    private static final String ARG_UMENG = "UMENG";

    private String mCategoryId;
    private String mUmengLabel;
    private ViewPager mViewPager;
    private LinearLayout mToolbar;
    private SegmentedPagerLayout mViewPagerTitle;

    /**
     * One array per tab, indexed like mTabs; replaced by a fresh three-slot array on each getData
     * call.
     */
    Activity[][] mActivities;
    // use the order of appearance for labels and fragments
    List<PagerItem> mTabs = new ArrayList<>();

    public static ActivitiesViewPagerFragment newInstance(String categoryId, String categoryName, String umengAction) {
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY_ID, categoryId);
        args.putString(ARG_CATEGORY_NAME, categoryName);
        args.putString(ARG_UMENG, umengAction);
        ActivitiesViewPagerFragment fragment = new ActivitiesViewPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs when the past query returns; thrown is not read, so whatever data arrives, null
     * included, goes to tab 0, where null shows the empty view.
     */
    private DataCallback<Activity[]> mPastActivitiesListener = new DataCallback<Activity[]>() {
        @Override public void onGetData(Activity[] data, Throwable thrown) {
            mActivities[0] = data;
            mTabs.get(0).getFragment().setActivities(mActivities[0]);
        }
    };

    private DataCallback<Activity[]> mCurrentActivitiesListener = new DataCallback<Activity[]>() {
        @Override public void onGetData(Activity[] data, Throwable thrown) {
            mActivities[1] = data;
            mTabs.get(1).getFragment().setActivities(mActivities[1]);
        }
    };

    private DataCallback<Activity[]> mComingActivitiesListener = new DataCallback<Activity[]>() {
        @Override public void onGetData(Activity[] data, Throwable thrown) {
            mActivities[2] = data;
            mTabs.get(2).getFragment().setActivities(mActivities[2]);
        }
    };

    /**
     * With no category id nothing is requested and every tab stays empty. Each of the three blocks
     * reads the clock on its own, so their time boundaries can differ by a few milliseconds.
     */
    protected void getData() {
        mActivities = new Activity[3][];
        if (mCategoryId != null) {
            // past
            MallDataService service = MallDataService.getInstance();
            String categoryId = mCategoryId;
            ApiRequest request = MallDataService.newRequest(Activity.class, mPastActivitiesListener);
            request.addQueryParam("populate", "thumbnail");
            Date current = Calendar.getInstance().getTime();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            // The 'Z' in the pattern is a quoted literal, not a computed offset, so the printed
            // time depends on the zone set here.
            formatter.setTimeZone(DateConstants.gmtZone);
            String date = formatter.format(current);
            List<String> whereClauses = new ArrayList<>();
            // Every query shares this category clause and adds one time clause of its own.
            whereClauses.add(String.format("\"category\":\"%s\"", categoryId));
            // Past means the activity ended before now; results are sorted on validTo.
            whereClauses.add(String.format("\"validTo\":{\"<\":\"%s\"}", date));
            MallDataService.addWhereClauses(request, whereClauses);
            request.addQueryParam("sort", "{\"validTo\":0}");
            service.dispatcher.submit(request);
            // current
            service = MallDataService.getInstance();
            categoryId = mCategoryId;
            request = MallDataService.newRequest(Activity.class, mCurrentActivitiesListener);
            request.addQueryParam("populate", "thumbnail");
            current = Calendar.getInstance().getTime();
            formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            formatter.setTimeZone(DateConstants.gmtZone);
            date = formatter.format(current);
            whereClauses = new ArrayList<>();
            whereClauses.add(String.format("\"category\":\"%s\"", categoryId));
            // Current means now lies strictly between validFrom and validTo, or the activity has a
            // forecast whose forecastFrom to forecastTo window contains now; the same timestamp
            // fills all four placeholders.
            final String or = "\"or\":[{\"validFrom\":{\"<\":\"%s\"}, \"validTo\":{\">\":\"%s\"}}," +
                    "{\"hasForecast\":true, \"forecastFrom\":{\"<\":\"%s\"}, \"forecastTo\":{\">\":\"%s\"}}]";
            whereClauses.add(String.format(or, date, date, date, date));
            MallDataService.addWhereClauses(request, whereClauses);
            request.addQueryParam("sort", "{\"validFrom\":1}");
            service.dispatcher.submit(request);
            // upcoming
            service = MallDataService.getInstance();
            categoryId = mCategoryId;
            request = MallDataService.newRequest(Activity.class, mComingActivitiesListener);
            request.addQueryParam("populate", "thumbnail");
            current = Calendar.getInstance().getTime();
            formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            formatter.setTimeZone(DateConstants.gmtZone);
            date = formatter.format(current);
            whereClauses = new ArrayList<>();
            whereClauses.add(String.format("\"category\":\"%s\"", categoryId));
            // Upcoming means validFrom lies after now, sorted on validFrom like the current tab.
            whereClauses.add(String.format("\"validFrom\":{\">\":\"%s\"}", date));
            MallDataService.addWhereClauses(request, whereClauses);
            request.addQueryParam("sort", "{\"validFrom\":1}");
            service.dispatcher.submit(request);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pages are the tab fragments made here, which the callbacks feed: the old pages that
        // the child fragment manager would put back after a rotation or a restore get no data.
        AppUtils.dropSavedChildFragments(savedInstanceState);

        // The order here fixes the indices that the three callbacks and onPageSelected rely on;
        // getData must run after these lines, because its callbacks look tabs up by index.
        mTabs.add(new PagerItem(getString(R.string.activities_past)));
        mTabs.add(new PagerItem(getString(R.string.activities_current)));
        mTabs.add(new PagerItem(getString(R.string.activities_upcoming)));

        Bundle args = getArguments();
        // Requires arguments, as newInstance sets them; without them getArguments returns null
        // here.
        mCategoryId = args.getString(ARG_CATEGORY_ID);
        FragmentActivity activity = getActivity();
        activity.setTitle(args.getString(ARG_CATEGORY_NAME));
        mUmengLabel = args.getString(ARG_UMENG);

        // perform the getData() after setting the labels.
        getData();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_viewpager_activity, container, false);
    }

    @Override public void onPageScrollStateChanged(int state) {
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Position 0 maps to "past", 1 to "present" and anything else to "forcast"; with a label "x",
     * selecting page 2 tracks "x_forcast". No event is tracked when the label is null or empty.
     */
    @Override public void onPageSelected(int position) {
        FragmentActivity activity = getActivity();
        String umeng = mUmengLabel;
        if (!TextUtils.isEmpty(umeng)) {
            String categoryName;
            switch (position % 3) {
                case 0:
                    categoryName = "past";
                    break;
                case 1:
                    categoryName = "present";
                    break;
                default:
                    categoryName = "forcast";
            }
            String action = String.format("%s_%s", umeng, categoryName);
            EventTracker.trackEvent(activity, action);
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // The child fragment manager owns the tab fragments, so they are tied to this fragment's
        // lifecycle.
        mViewPager.setAdapter(new ActivityPagerAdapter(getChildFragmentManager()));
        mViewPagerTitle = (SegmentedPagerLayout) view.findViewById(R.id.view_pager_title);
        mViewPagerTitle.setViewPager(mViewPager);
        // The page listener is registered on the title bar, which was given the pager just above,
        // not on the pager itself.
        mViewPagerTitle.setOnPageChangeListener(this);
        // set default page to current
        mViewPager.setCurrentItem(1);
    }

    /**
     * Serves the prebuilt tab fragments; each getItem call returns the one instance held in mTabs
     * for that position.
     */
    class ActivityPagerAdapter extends FragmentPagerAdapter {

        public ActivityPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override public int getCount() {
            return mTabs.size();
        }

        @Override public Fragment getItem(int position) {
            return mTabs.get(position).getFragment();
        }

        @Override public CharSequence getPageTitle(int position) {
            return mTabs.get(position).getTitle();
        }
    }

    /**
     * Pairs a tab title with its ActivitiesFragment, created once in the constructor, so the query
     * callbacks can reach the fragment even before the pager has shown it.
     */
    static class PagerItem {
        private final String mTitle;
        private final ActivitiesFragment mFragment;

        public PagerItem(String title) {
            mTitle = title;
            mFragment = new ActivitiesFragment();
        }

        ActivitiesFragment getFragment() {
            return mFragment;
        }

        String getTitle() {
            return mTitle;
        }

    }

}
