/*
 * Hosts three exhibition lists, past, current and coming, as pages of a ViewPager under a
 * segmented title strip, opening on the current tab. onCreate builds the three tabs, each owning
 * one ExhibitionsFragment, and at once sends three requests, one per tab. Each request's callback
 * stores its array in mExhibitions at that tab's index and pushes it into that tab's fragment. The
 * pager adapter hands out those same fragment instances, so data can land before or after a page
 * is shown. Index 0, 1 and 2 must mean the same tab in mTabs, mExhibitions and the three
 * listeners.
 */
package com.k11.app.ui.art;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.ScreenName;
import com.k11.app.callback.ApiRequest;
import com.k11.app.callback.DataCallback;
import com.k11.app.callback.MallDataService;
import com.k11.app.model.Exhibition;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.DateConstants;
import com.k11.app.utility.UserPrefs;
import com.k11.app.widget.SegmentedPagerLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@ScreenName(value = "Exhibitions")
public class ExhibitionsViewPagerFragment extends BaseFragment {

    private SegmentedPagerLayout mViewPagerTitle;
    private ViewPager mViewPager;

    /**
     * The insertion order past, current, coming fixes the indexes that the listeners and
     * setCurrentItem(1) rely on.
     */
    List<PagerItem> mTabs = new ArrayList<>();
    /**
     * Allocated in getData with three slots; each slot stays null until its request answers.
     */
    Exhibition[][] mExhibitions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pages are the tab fragments made here, which the callbacks feed: the old pages that
        // the child fragment manager would put back after a rotation or a restore get no data.
        AppUtils.dropSavedChildFragments(savedInstanceState);

        mTabs.add(new PagerItem(getString(R.string.str_exhibition_filter_past)));
        mTabs.add(new PagerItem(getString(R.string.str_exhibition_filter_current)));
        mTabs.add(new PagerItem(getString(R.string.str_exhibition_filter_coming)));

        getActivity().setTitle(R.string.str_main_exhibitions);

        // Runs before this fragment has a view; the callbacks only touch the tab fragments, whose
        // setExhibitions copes with a missing view.
        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exhibitions_viewpager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        mViewPager.setAdapter(new PagerAdapter(this, getChildFragmentManager()));

        mViewPagerTitle = (SegmentedPagerLayout) view.findViewById(R.id.pager_title);
        mViewPagerTitle.setViewPager(mViewPager);
        // Index 1 is the current exhibitions tab, so the pager opens there.
        mViewPager.setCurrentItem(1);
    }

    class PagerAdapter extends FragmentPagerAdapter {
        final ExhibitionsViewPagerFragment fragment;

        public PagerAdapter(ExhibitionsViewPagerFragment fragment, FragmentManager fm) {
            super(fm);
            this.fragment = fragment;
        }

        @Override
        public int getCount() {
            return fragment.mTabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in the tab instead of a new one, so the fragment shown is
            // the one the callbacks feed.
            return fragment.mTabs.get(position).getFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragment.mTabs.get(position).getTitle();
        }
    }

    class PagerItem {
        private final String mTitle;
        private final ExhibitionsFragment mFragment;

        /**
         * Each tab creates its list fragment once and keeps it for the life of this pager
         * fragment.
         */
        public PagerItem(String title) {
            mTitle = title;
            mFragment = new ExhibitionsFragment();
        }

        ExhibitionsFragment getFragment() {
            return mFragment;
        }

        String getTitle() {
            return mTitle;
        }
    }

    // Requests past, current and coming exhibitions of the mall, one request per tab.
    protected void getData() {

        // Allocated before any request is sent, because every callback writes into its own slot of
        // this array.
        mExhibitions = new Exhibition[3][];

        MallDataService service = MallDataService.getInstance();
        ApiRequest request = MallDataService.newRequest(Exhibition.class, mPastListener);
        request.addQueryParam("populate", "");

        List<String> filters = new ArrayList<>();
        // All three requests start from the same filter list on the mall id from UserPrefs and the
        // art_journey tag.
        filters.add(String.format("\"mall\":\"%s\"", UserPrefs.getMallId()));
        filters.add("\"customFields.tag\":{\"!\":\"art_journey\"}");

        Date today = Calendar.getInstance().getTime();
        // Now is written in GMT with a literal Z, so a local time eight hours ahead of GMT is sent
        // eight hours earlier.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(DateConstants.gmtZone);
        String dateString = sdf.format(today);

        // The past request matches exhibitions whose validTo is before now.
        filters.add(String.format("\"validTo\":{\"<\":\"%s\"}", dateString));
        MallDataService.addWhereClauses(request, filters);
        request.addQueryParam("sort", "{\"validTo\":0}");
        service.dispatcher.submit(request);

        service = MallDataService.getInstance();
        request = MallDataService.newRequest(Exhibition.class, mCurrentListener);
        request.addQueryParam("populate", "");

        filters = new ArrayList<>();
        filters.add(String.format("\"mall\":\"%s\"", UserPrefs.getMallId()));
        filters.add("\"customFields.tag\":{\"!\":\"art_journey\"}");

        // Now is taken again for each request, so the three timestamps can differ by the few
        // milliseconds between them.
        today = Calendar.getInstance().getTime();
        sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(DateConstants.gmtZone);
        dateString = sdf.format(today);

        // The current request matches exhibitions that started before now and whose validTo is
        // after now.
        filters.add(String.format("\"validFrom\":{\"<\":\"%s\"}", dateString));
        filters.add(String.format("\"validTo\":{\">\":\"%s\"}", dateString));
        MallDataService.addWhereClauses(request, filters);
        request.addQueryParam("sort", "{\"validFrom\":1}");
        service.dispatcher.submit(request);

        service = MallDataService.getInstance();
        request = MallDataService.newRequest(Exhibition.class, mComingListener);
        request.addQueryParam("populate", "");

        filters = new ArrayList<>();
        filters.add(String.format("\"mall\":\"%s\"", UserPrefs.getMallId()));
        filters.add("\"customFields.tag\":{\"!\":\"art_journey\"}");

        today = Calendar.getInstance().getTime();
        sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(DateConstants.gmtZone);
        dateString = sdf.format(today);

        // The coming request matches exhibitions whose validFrom is after now.
        filters.add(String.format("\"validFrom\":{\">\":\"%s\"}", dateString));
        MallDataService.addWhereClauses(request, filters);
        request.addQueryParam("sort", "{\"validFrom\":1}");
        service.dispatcher.submit(request);
    }

    /**
     * The error is ignored here; null data from a failed request is passed on, and that tab shows
     * its empty placeholder.
     */
    private DataCallback<Exhibition[]> mPastListener = new DataCallback<Exhibition[]>() {
        @Override
        public void onGetData(Exhibition[] data, Throwable error) {
            mExhibitions[0] = data;
            // Goes to the tab's fragment even when its view does not exist yet; setExhibitions
            // then only stores the array.
            mTabs.get(0).getFragment().setExhibitions(mExhibitions[0]);
        }
    };

    private DataCallback<Exhibition[]> mCurrentListener = new DataCallback<Exhibition[]>() {
        @Override
        public void onGetData(Exhibition[] data, Throwable error) {
            mExhibitions[1] = data;
            mTabs.get(1).getFragment().setExhibitions(mExhibitions[1]);
        }
    };

    private DataCallback<Exhibition[]> mComingListener = new DataCallback<Exhibition[]>() {
        @Override
        public void onGetData(Exhibition[] data, Throwable error) {
            mExhibitions[2] = data;
            mTabs.get(2).getFragment().setExhibitions(mExhibitions[2]);
        }
    };

}
