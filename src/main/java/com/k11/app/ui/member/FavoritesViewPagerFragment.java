/*
 * Hosts the three favorites lists as pages of a ViewPager controlled by a segmented header.
 * onViewCreated builds the page list, wraps it in a PagerAdapter backed by the child fragment
 * manager, sets it on the pager, and then binds the SegmentedPagerLayout to that pager.
 */
package com.k11.app.ui.member;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.ScreenName;
import com.k11.app.ui.PageItem;
import com.k11.app.ui.PagerAdapter;
import com.k11.app.widget.SegmentedPagerLayout;

import java.util.ArrayList;
import java.util.List;

@ScreenName("Favorites")
public class FavoritesViewPagerFragment extends BaseFragment {

    private ViewPager mViewPager;
    private PagerAdapter mViewPagerAdapter;
    private SegmentedPagerLayout mSegment;

    /**
     * Builds new fragment instances on each call, and onViewCreated calls it every time the view
     * is created. The add order fixes page order: shops first, then artworks, then artists.
     */
    private List<PageItem> createPageItems() {
        final List<PageItem> pageItems = new ArrayList<PageItem>();

        pageItems.add(new PageItem(getString(R.string.shops_title), new FavoriteShopsFragment()));
        pageItems.add(new PageItem(getString(R.string.favorites_artworks_title), new FavoriteArtworksFragment()));
        pageItems.add(new PageItem(getString(R.string.favorites_artists_title), new FavoriteArtistsFragment()));

        return pageItems;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_favorites, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ViewPager
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // The pages are nested inside this fragment, so their transactions go through the child
        // fragment manager rather than the activity's.
        mViewPagerAdapter = new PagerAdapter(getChildFragmentManager(), createPageItems());

        mViewPager.setAdapter(mViewPagerAdapter);

        // Segmented Pager
        mSegment = (SegmentedPagerLayout) view.findViewById(R.id.segment);
        // Bound only after the pager already has its adapter and three pages.
        mSegment.setViewPager(mViewPager);
    }
}
