/*
 * Holds the views of one campaign row and handles taps on it. A tap opens the campaign, and a long
 * press offers a pin menu item. Both look up the campaign in the fragment's list by the row's
 * current adapter position rather than storing it.
 */
package com.k11.app.beacon;

import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.k11.app.R;

public final class CampaignViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnCreateContextMenuListener {

    final CampaignAdapter adapter;

    ImageButton topButton;
    TextView nameView;
    TextView dateView;
    SimpleDraweeView thumbnail;

    public CampaignViewHolder(CampaignAdapter adapter, View v) {
        super(v);

        this.adapter = adapter;

        topButton = (ImageButton) v.findViewById(R.id.topButton);
        thumbnail = (SimpleDraweeView) v.findViewById(R.id.thumbnail);
        nameView = (TextView) v.findViewById(R.id.nameView);
        dateView = (TextView) v.findViewById(R.id.dateView);

        // Tapping anywhere on the row opens the campaign; the top button has its own listener, set
        // by the adapter.
        v.setOnClickListener(this);
        v.setOnCreateContextMenuListener(this);
    }

    @Override
    public void onClick(View v) {
        int pos = getAdapterPosition();
        // No position while the row is being removed or the list is changing.
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        adapter.fragment.actions.openCampaign(adapter.fragment.campaigns.get(pos));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        int pos = getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }

        // The position is captured when the menu opens, and PinMenuListener reads the list at that
        // index when the item is picked.
        MenuItem pinMenuItem = menu.add(R.string.menuPin);
        pinMenuItem.setOnMenuItemClickListener(new PinMenuListener(this, pos));
    }
}
