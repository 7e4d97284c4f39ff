package com.k11.app.beacon;

import android.view.MenuItem;

import com.caldenex.beacon.campaign.CampaignBase;

/**
 * Pins the campaign to the top, but only when it is not marked top yet.
 */
final class PinMenuListener implements MenuItem.OnMenuItemClickListener {

    final CampaignViewHolder holder;
    final int position;

    PinMenuListener(CampaignViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        CampaignBase campaign = holder.adapter.fragment.campaigns.get(position);

        if (!campaign.isTop()) {
            holder.adapter.fragment.actions.setCampaignTop(holder.adapter.fragment.campaigns.get(position));
            // Makes the reload that follows the pin replace the list.
            holder.adapter.fragment.needsRefresh = true;
        }

        return true;
    }
}
