/*
 * Shows one project's campaigns in a paged list and acts as the presenter's view. The presenter
 * delivers pages to showCampaigns, which appends them to the campaigns list the adapter reads, or
 * replaces the list when clearOnNextLoad or needsRefresh is set. The scroll listener checks
 * noMoreItems before asking for older items. The list lives on the fragment and survives view
 * recreation, because onViewCreated only builds a new adapter over it.
 */
package com.k11.app.beacon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldenex.beacon.campaign.CampaignBase;
import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.Logger;
import com.k11.app.widget.ProgressDialogFragment;

import java.util.ArrayList;

public final class CampaignListFragment extends BaseFragment implements CampaignListView {

    CampaignPresenter presenter;

    private RecyclerView recyclerView;
    CampaignAdapter adapter;

    ArrayList<CampaignBase> campaigns = new ArrayList<>();
    private ProgressDialogFragment loadingDialog;

    /**
     * Set when a page had fewer than 10 items, and by the scroll listener while a request is
     * pending, so that no further pages are requested.
     */
    boolean noMoreItems;
    boolean clearOnNextLoad;
    /**
     * Set by the parent message list or by a pin from the context menu. It triggers a reload in
     * onViewCreated and a clear in showCampaigns.
     */
    boolean needsRefresh;

    CampaignActionCallbacks actions = new CampaignActionDispatcher(this);

    @Override
    public void showLoading() {
        loadingDialog = new ProgressDialogFragment();
        loadingDialog.show(getFragmentManager(), "loading");
    }

    @Override
    public void openCampaign(CampaignBase campaign) {
        MessageInfoFragment fragment = new MessageInfoFragment();

        Bundle b = new Bundle();
        b.putString("mid", campaign.mid);
        fragment.setArguments(b);

        AppUtils.replaceFragmentAnimated(getActivity().getSupportFragmentManager(), fragment, true);
    }

    @Override
    public void showCampaigns(CampaignBase[] campaigns) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        // this will be null if no data was returned
        // so we don't do anything
        if (campaigns != null) {
            if (clearOnNextLoad || needsRefresh) {
                this.campaigns.clear();

                clearOnNextLoad = false;
                needsRefresh = false;
            }

            for (CampaignBase campaign : campaigns) {
                this.campaigns.add(campaign);
            }

            // Ten items count as a full page: 10 returned leaves paging open, while 7 returned
            // marks the end of the list.
            if (campaigns.length < 10) {
                noMoreItems = true;
            } else {
                noMoreItems = false;
            }

            // The adapter is still null if results arrive before onViewCreated; the adapter
            // created there reads the filled list anyway.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = this.getArguments();
        // The project id comes from the arguments set by the message list, so getArguments must
        // not be null here.
        String projectId = args.getString("id");

        Logger.debug("set projectId: %s", projectId);

        presenter = new CampaignPresenterImpl(this, projectId);
        // Loading starts in onCreate, before any view exists, so the first page may arrive before
        // onViewCreated.
        presenter.loadFirstPage();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_campaign_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CampaignAdapter(this);

        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new InfiniteScrollListener(this));

        if (needsRefresh) {
            presenter.loadFirstPage();
        }
    }
}
