/*
 * Toggles a campaign's top mark when its row's top button is tapped, and flips the button image at
 * once without waiting for the server.
 */
package com.k11.app.beacon;

import android.view.View;

import com.caldenex.beacon.campaign.CampaignBase;
import com.k11.app.R;

final class CampaignClickListener implements View.OnClickListener {

    final CampaignViewHolder holder;
    final CampaignBase campaign;

    CampaignClickListener(CampaignViewHolder holder, CampaignBase campaign) {
        this.holder = holder;
        this.campaign = campaign;
    }

    @Override
    public void onClick(View view) {
        // Flags the fragment so that the next showCampaigns call replaces the list rather than
        // appending to it.
        holder.adapter.fragment.clearOnNextLoad = true;

        if (!campaign.isTop()) {
            holder.adapter.fragment.actions.setCampaignTop(campaign);
            holder.topButton.setBackgroundResource(R.drawable.button_top);
        } else {
            holder.adapter.fragment.actions.clearCampaignTop(campaign);
            holder.topButton.setBackgroundResource(R.drawable.button_top_clear);
        }
    }
}
