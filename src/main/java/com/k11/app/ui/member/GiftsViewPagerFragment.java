package com.k11.app.ui.member;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.ScreenName;
import com.k11.app.callback.DataCallback;
import com.k11.app.crm.CrmGateway;
import com.k11.app.crm.XmlResultCallback;
import com.k11.app.model2.CRMRequestBase;
import com.k11.app.model2.GetMemberGiftList;
import com.k11.app.model2.GiftRecord;
import com.k11.app.region.GiftFilter;
import com.k11.app.region.GiftSplitCallback;
import com.k11.app.ui.PageItem;
import com.k11.app.ui.PagerAdapter;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.UserPrefs;
import com.k11.app.widget.SegmentedPagerLayout;

import java.util.ArrayList;
import java.util.List;

@ScreenName(value="Gifts")
public class GiftsViewPagerFragment extends BaseFragment {

	private ViewPager mViewPager;
	private SegmentedPagerLayout mViewPagerTitle;
	PagerAdapter mViewPagerAdapter;

	GiftFilter mGiftBiz = new GiftFilter();
	
	/**
	 * Page order matters: the callback below addresses pages by index 0 and 1.
	 */
	private List<PageItem> createPageItem() {
		List<PageItem> pages = new ArrayList<>();
		
		GiftsFragment giftsPage = new GiftsFragment();
		Bundle args = new Bundle();
		// Only the gifts page gets the search flag; the parking page is created without
		// arguments.
		args.putBoolean(GiftsFragment.SUPPORT_SEARCH, true);
		giftsPage.setArguments(args);
		pages.add(new PageItem(getString(R.string.available_gifts), giftsPage));
		
		GiftsFragment parkingPage = new GiftsFragment();
		pages.add(new PageItem(getString(R.string.expired_gifts), parkingPage));
		
		return pages;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The pages are the gift fragments made with the view, which the callback feeds: the old
		// pages that the child fragment manager would put back after a rotation get no data.
		AppUtils.dropSavedChildFragments(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The filter's lists are read here, not the data argument, so the split into gift and
		// parking lists must be filled in before this callback runs.
		final GiftFilter giftBiz = mGiftBiz;
		DataCallback<GiftRecord[]> callback = new DataCallback<GiftRecord[]>() {
			@Override
			public void onGetData(GiftRecord[] data, Throwable error) {
				Fragment f;
				// The adapter is rebuilt in onViewCreated, which runs before onActivityCreated, so
				// it exists when the cached path calls back synchronously; page 0 always gets the
				// gift list and page 1 the parking list.
				f = mViewPagerAdapter.getItem(0);
				if(f!=null && f instanceof GiftsFragment) {
					((GiftsFragment)f).setData(mGiftBiz.standardGifts);
				}
				f = mViewPagerAdapter.getItem(1);
				if(f!=null && f instanceof GiftsFragment) {
					((GiftsFragment)f).setData(mGiftBiz.highValueGifts);
				}
			}
		};
		
		// Request the gift list only when it has not been loaded yet
		if(giftBiz.flaggedGifts==null) {
			CrmGateway gate = CrmGateway.getInstance();
			GiftSplitCallback splitCallback = new GiftSplitCallback(giftBiz, callback);
			
			GetMemberGiftList msg = CRMRequestBase.createNew(GetMemberGiftList.class);
			msg.strMallId = UserPrefs.getMallCrmId();
			// The filter asks the server for gifts with quantity on hand.
			msg.strIsHaveQoh = "Y";
			XmlResultCallback<GiftRecord[]> resultCallback = XmlResultCallback.create(msg, GiftRecord[].class, splitCallback);
			gate.appServerSender.submit(resultCallback);
		} else {
			callback.onGetData(giftBiz.flaggedGifts, null);
		}
	}

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_gift_viewpager, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mViewPager = (ViewPager)view.findViewById(R.id.viewPager);
		mViewPagerAdapter = new PagerAdapter(getChildFragmentManager(), createPageItem());
		mViewPager.setAdapter(mViewPagerAdapter);
		
		mViewPagerTitle = (SegmentedPagerLayout)view.findViewById(R.id.viewPagerTitle);
		mViewPagerTitle.setViewPager(mViewPager);
		
	}
}
