/*
 * Requests older campaigns when a downward scroll reaches the end of the list. It sets noMoreItems
 * before the request so that later scroll events send no duplicate request. showCampaigns clears
 * the flag again when a full page arrives.
 */
package com.k11.app.beacon;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.caldenex.beacon.campaign.CampaignBase;
import com.k11.app.utility.DateConstants;

import java.text.SimpleDateFormat;
import java.util.Date;

final class InfiniteScrollListener extends RecyclerView.OnScrollListener {

    final CampaignListFragment fragment;

    InfiniteScrollListener(CampaignListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The last visible index plus one equals the item count exactly when the last row is on
        // screen: with 10 items, index 9 gives 10.
        int visibleItemCount = layoutManager.findLastVisibleItemPosition() + 1;

        try {
            // load the page before the last item once the list end is reached
            // while scrolling down by more than a few pixels
            if (visibleItemCount == fragment.adapter.getItemCount() && dy > 5) {
                if (!fragment.noMoreItems) {
                    fragment.noMoreItems = true;

                    // The pattern stops before the milliseconds. parse reads only the leading part
                    // of the stored UTC text, so the trailing milliseconds and Z are ignored.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    dateFormat.setTimeZone(DateConstants.gmtZone);

                    CampaignBase last = fragment.campaigns.get(fragment.campaigns.size() - 1);
                    Date date = dateFormat.parse(last.mcreatedAt);

                    fragment.presenter.loadPageBefore(date);
                }
            }
        } catch (Exception ignored) { }
    }
}
