/*
 * Tabbed pager of activities for one exhibition, with a workshops tab for ActivityCache's second
 * category and a lectures tab for its third, each present only when that cached category is
 * non-null. onCreate builds the tabs and records their indexes, then getData sends one activities
 * query per category. Each callback hands its result to the ActivitiesFragment inside that tab's
 * PagerItem. The adapter set in onViewCreated serves those same fragment objects, so results reach
 * the pages the pager shows whether they arrive before or after the view.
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
import com.k11.app.callback.DataCallback;
import com.k11.app.callback.MallDataService;
import com.k11.app.data.ActivityCache;
import com.k11.app.model.Activity;
import com.k11.app.model.ActivityCategory;
import com.k11.app.utility.AppUtils;
import com.k11.app.widget.SegmentedPagerLayout;

import java.util.ArrayList;
import java.util.List;

/*
 * 相關活動
 */
@ScreenName(value = "associate activities")
public class AssociateActivitiesViewPagerFragment extends BaseFragment {

	private ViewPager mViewPager;
	private SegmentedPagerLayout mViewPagerTitle;

	List<PagerItem> mTabs = new ArrayList<>();
	/**
	 * -1 means the tab does not exist; the matching callback then ignores its data.
	 */
	int mLectureIndex = -1;
	int mWorkshopsIndex = -1;
	private static final String ARG_EXHIBITION_ID = "EXHIBITION";
	private String mExhibitionId;
	private Activity[][] mActivities;


	private ActivityCategory mWorkshopsCategory;
	private ActivityCategory mLectureCategory;



	public static AssociateActivitiesViewPagerFragment newInstance(String exhibitionId) {
		AssociateActivitiesViewPagerFragment fragment = new AssociateActivitiesViewPagerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_EXHIBITION_ID, exhibitionId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Resets mActivities to two empty slots and sends one query per present category, each with
	 * the same validTo clause plus category and exhibition clauses; for category c7 and exhibition
	 * e1 these read "category":"c7" and "exhibition":"e1". A null exhibition id is formatted as
	 * the text null.
	 */
	protected void getData() {
		mActivities = new Activity[2][];
		if (mWorkshopsCategory != null) {
			MallDataService.getInstance().getActivities(mWorkshopsActivitiesListener,
					"{\"validTo\":0}", String.format("\"category\":\"%s\"", mWorkshopsCategory.id), String.format("\"exhibition\":\"%s\"", mExhibitionId));
		}
		if (mLectureCategory != null) {
			MallDataService.getInstance().getActivities(mLectureActivitiesListener,
					"{\"validTo\":0}", String.format("\"category\":\"%s\"", mLectureCategory.id), String.format("\"exhibition\":\"%s\"", mExhibitionId));
		}
	}

	private DataCallback<Activity[]> mWorkshopsActivitiesListener = new DataCallback<Activity[]>() {
		@Override
		public void onGetData(Activity[] data, Throwable error) {
			// Uses the tab index recorded in onCreate to reach that tab's prebuilt fragment.
			if (data != null && mWorkshopsIndex != -1) {
				ActivitiesFragment fragment = mTabs.get(mWorkshopsIndex).getFragment();
				fragment.setActivities(data);
			}
			AppUtils.handleError(error);
		}
	};
	private DataCallback<Activity[]> mLectureActivitiesListener = new DataCallback<Activity[]>() {
		@Override
		public void onGetData(Activity[] data, Throwable error) {
			if (data != null && mLectureIndex != -1) {
				ActivitiesFragment fragment = mTabs.get(mLectureIndex).getFragment();
				fragment.setActivities(data);
			}
			AppUtils.handleError(error);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The pages are the tab fragments made here, which the callbacks feed: the old pages that
		// the child fragment manager would put back after a rotation or a restore get no data.
		AppUtils.dropSavedChildFragments(savedInstanceState);

		Bundle args = getArguments();
		if (args != null) {
			mExhibitionId = args.getString(ARG_EXHIBITION_ID);
		}

		// Workshops are added first, so with both categories workshops is tab 0 and lectures tab
		// 1; with only lectures, lectures is tab 0.
		mLectureCategory = ActivityCache.thirdCategory;
		mWorkshopsCategory = ActivityCache.secondCategory;

		if (mWorkshopsCategory != null) {
			mTabs.add(new PagerItem(mWorkshopsCategory.name));
			mWorkshopsIndex = mTabs.size() - 1;
		}
		if (mLectureCategory != null) {
			mTabs.add(new PagerItem(mLectureCategory.name));
			mLectureIndex = mTabs.size() - 1;
		}
		// Runs after the tabs exist so every callback finds its fragment.
		getData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_view_pager, container, false);
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
		// Child fragment manager because the tab pages are nested inside this fragment.
		mViewPager.setAdapter(new ActivityPagerAdapter(getChildFragmentManager()));

		mViewPagerTitle = (SegmentedPagerLayout) view.findViewById(R.id.view_pager_title);
		mViewPagerTitle.setViewPager(mViewPager);

	}
	/**
	 * Pairs a tab title with one ActivitiesFragment made in the constructor, so the callbacks and
	 * the adapter share a single instance per tab.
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

	/**
	 * getItem returns the prebuilt tab fragment instead of making a new one, which keeps delivered
	 * data on the page shown.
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
}
