/*
 * Shows the member's user code as a swipeable pair of cards, a CODE_128 barcode and a QR code.
 * onCreateView builds the two page fragments, hands them to a FragmentListPagerAdapter on a
 * ViewPager and links a CirclePageIndicator to that pager to show the current page.
 */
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
import com.k11.app.utility.UserPrefs;
import com.k11.app.widget.CirclePageIndicator;
import com.k11.app.widget.FragmentListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

@ScreenName("VIP Card")
public class MemberCardFragment extends BaseFragment {
	/**
	 * The list order sets the page order: barcode first, then QR code. Both read
	 * UserPrefs.getUserCode() at the moment the list is built.
	 */
	private List<Fragment> getFragmentList() {
		List<Fragment> fragList = new ArrayList<Fragment>();
		fragList.add(BarcodeFragment.newInstance(BarcodeFragment.CODE_128, UserPrefs.getUserCode()));
		fragList.add(QRCodeFragment.newInstance(BarcodeFragment.QR, UserPrefs.getUserCode()));
		return fragList;
	}

	
	private ViewPager mViewPager;
	private FragmentListPagerAdapter mPagerAdapter;
	private CirclePageIndicator mIndicator;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTitle(R.string.title_fragment_member_card);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_member_card, container, false);
		mViewPager = (ViewPager)view.findViewById(R.id.banner_pager);
		// Uses the child fragment manager because the page fragments are nested inside this
		// fragment.
		mPagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), getFragmentList());
		mViewPager.setAdapter(mPagerAdapter);
		mIndicator = (CirclePageIndicator)view.findViewById(R.id.circle_indicator);
		// The indicator is linked only after the adapter is set, so it finds the pager's pages.
		mIndicator.setViewPager(mViewPager);
		
		return view;
	}


	@Override
	public void onDetach() {
		super.onDetach();
	}
}
