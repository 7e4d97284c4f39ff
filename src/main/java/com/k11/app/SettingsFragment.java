/*
 * Settings screen that shows the observed ids in a vertical list and reports itself as "Setting
 * Testing" through BaseFragment. It inflates its layout, then attaches a linear layout manager and
 * a fresh adapter.
 */
package com.k11.app;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@ScreenName("Setting Testing")
public final class SettingsFragment extends BaseFragment {
    private RecyclerView recyclerView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.observed_id_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));

        // Each new view gets a new adapter, and that adapter registers its own preference listener
        // when it is constructed.
        ObservedIdsAdapter adapter = new ObservedIdsAdapter();
        recyclerView.setAdapter(adapter);
        return view;
    }
}
