/*
 * RecyclerView adapter that lists the strings stored under observed_ids in the default shared
 * preferences, in sorted order. It reads the set afresh on every count and bind, and redraws every
 * row whenever any preference key changes.
 */
package com.k11.app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Set;

final class ObservedIdsAdapter extends RecyclerView.Adapter
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    private SharedPreferences preferences;

    /**
     * ProspectApplication.getInstance() must already be set, so this adapter can be built only
     * after the application's onCreate has run; it registers itself as a listener here.
     */
    ObservedIdsAdapter() {
        preferences = PreferenceManager.getDefaultSharedPreferences(ProspectApplication.getInstance());
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View rowItem = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_observed_id, viewGroup, false);
        RecyclerView.ViewHolder holder = new ObservedIdViewHolder(rowItem);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Sorting on each bind gives an order that does not depend on set iteration: for
        // {"b","a","c"}, position 1 shows "b". The row view must be a TextView, and a missing set
        // leaves the row untouched.
        Set<String> values = preferences.getStringSet("observed_ids", null);
        if (values != null) {
            String[] ids = values.toArray(new String[0]);
            Arrays.sort(ids);
            ((TextView) viewHolder.itemView).setText(ids[position]);
        }
    }

    @Override
    public final int getItemCount() {
        // Returns 0 when the key is absent, so the list starts empty until ids are stored.
        Set<String> values = preferences.getStringSet("observed_ids", null);
        if (values != null) {
            return values.size();
        }
        return 0;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        this.notifyDataSetChanged();
    }
}
