/*
 * Binds the owning fragment's campaign list to RecyclerView rows, each showing a thumbnail, name,
 * creation date and top button. The adapter holds no data of its own: it reads fragment.campaigns
 * on every count and bind, so changes there appear after notifyDataSetChanged. Each bind attaches
 * a new top-button listener that captures that row's campaign.
 */
package com.k11.app.beacon;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldenex.beacon.campaign.CampaignBase;
import com.k11.app.R;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.DateConstants;

import java.text.SimpleDateFormat;
import java.util.Date;

final class CampaignAdapter extends RecyclerView.Adapter {

    final CampaignListFragment fragment;

    CampaignAdapter(CampaignListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return fragment.campaigns != null ? fragment.campaigns.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        CampaignViewHolder holder = (CampaignViewHolder) h;
        CampaignBase item = fragment.campaigns.get(position);

        AppUtils.setAlternatingBackground(holder.itemView, position);

        // Only the first thumbnail is shown; a missing or empty array falls back to the
        // placeholder.
        if (item.thumbnails != null && item.thumbnails.length != 0) {
            holder.thumbnail.setImageURI(Uri.parse(item.thumbnails[0]));
        } else {
            holder.thumbnail.setImageResource(R.drawable.placeholder);
        }

        holder.nameView.setText(item.name);

        if (item.isTop()) {
            holder.topButton.setBackgroundResource(R.drawable.button_top);
        } else {
            holder.topButton.setBackgroundResource(R.drawable.button_top_clear);
        }

        SimpleDateFormat dateConverter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        // The stored creation time is UTC text with milliseconds and a literal Z. It is shown
        // through the formatter above, which uses the default time zone because none is set on it.
        Date date = AppUtils.parseDateInZone(item.mcreatedAt,
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateConstants.gmtZone);

        holder.dateView.setText(dateConverter.format(date));

        holder.topButton.setOnClickListener(new CampaignClickListener(holder, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_campaign, parent,
                        false);

        return new CampaignViewHolder(this, view);
    }
}
