/*
 * Shows campaign projects as pages of a segmented ViewPager, one campaign list per project, and
 * offers a menu option to clear messages. onCreate makes the presenter, onViewCreated finds the
 * pager, and onActivityCreated starts the project load, so the pager already exists when
 * showProjects builds the pages. Clearing messages ends in refreshPages, which asks every campaign
 * list page to reload from its first page.
 */
package com.k11.app.beacon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.caldenex.beacon.campaign.CampaignProject;
import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.ScreenName;
import com.k11.app.ui.PageItem;
import com.k11.app.ui.PagerAdapter;
import com.k11.app.widget.ProgressDialogFragment;
import com.k11.app.widget.SegmentedPagerLayout;

import java.util.ArrayList;
import java.util.List;

@ScreenName(value="Message List")
public class MessageListFragment extends BaseFragment implements ProjectListView {

    private MessageListPresenter presenter;
    private ViewPager viewPager;
    private SegmentedPagerLayout segmentedLayout;
    private PagerAdapter pagerAdapter;
    private List<PageItem> pages;

    private ProgressDialogFragment loadingDialog;

    /**
     * Index of the page shown first. It keeps its last value, zero at first, when no project is
     * marked latest.
     */
    private int selectedIndex;

    @Override
    public final void refreshPages() {
        for (int i = 0; i < pages.size(); i++) {
            Fragment fragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, i);

            if (fragment instanceof CampaignListFragment) {
                CampaignListFragment campaignListFragment = (CampaignListFragment) fragment;

                // A null presenter means the page's onCreate has not run yet, and that onCreate
                // loads the first page by itself.
                if (campaignListFragment.presenter != null) {
                    // Set even when the view exists, so that the reload's results replace the list
                    // instead of being appended. Without a view, onViewCreated runs the reload
                    // later.
                    campaignListFragment.needsRefresh = true;

                    if (campaignListFragment.getView() != null) {
                        campaignListFragment.presenter.loadFirstPage();
                    }
                }
            }
        }
    }

    @Override
    public final void showProjects(CampaignProject[] campaignProjects) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        // A null array leaves the existing pages untouched, but the dialog has already been
        // dismissed.
        if (campaignProjects != null) {
            pages = new ArrayList<>(campaignProjects.length);

            for (CampaignProject campaignProject : campaignProjects) {
                CampaignListFragment fragment = new CampaignListFragment();

                Bundle args = new Bundle();
                // The id argument is what CampaignListFragment.onCreate reads as its project id.
                args.putString("id", campaignProject.getId());
                args.putString("name", campaignProject.getName());

                fragment.setArguments(args);

                pages.add(new PageItem(campaignProject.getName(), fragment));

                // With several latest projects, the last one wins.
                if (campaignProject.isLatest()) {
                    selectedIndex = pages.size() - 1;
                }
            }

            pagerAdapter = new PagerAdapter(getChildFragmentManager(), pages);
            // Every page is an item from the first layout on, so the pages that the child fragment
            // manager put back into a rebuilt pager get their width then.
            viewPager.setOffscreenPageLimit(pages.size());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(selectedIndex);

            segmentedLayout.setViewPager(viewPager);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        presenter.loadProjects();

        // The dialog is shown after the request is queued; showProjects dismisses it.
        loadingDialog = new ProgressDialogFragment();
        loadingDialog.show(getFragmentManager(), "loading");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        presenter = new MessageListPresenterImpl(this);

        getActivity().setTitle(R.string.drawerMessages);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.message_options, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_list, container, false);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Clearing runs through the presenter, and the pages refresh only once the deletion
        // completes.
        if (item.getItemId() == R.id.action_clear_messages) {
            presenter.clearMessages();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        segmentedLayout = (SegmentedPagerLayout) view.findViewById(R.id.segmentedLayout);
    }
}
