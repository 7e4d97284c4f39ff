/*
 * Feeds the floor spinner from the fragment's mFloors array, so the count and the items always
 * match whatever array the fragment holds. The fragment calls notifyDataSetChanged once floors
 * load. getView renders the closed spinner, tags it and routes its clicks to the fragment, while
 * getDropDownView inflates the platform dropdown row for the open list.
 */
package com.k11.app.ui.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.k11.app.R;
import com.k11.app.model.Floor;

public class FloorAdapter extends ArrayAdapter<Floor> {
    final ShopsFragment fragment;

    public FloorAdapter(ShopsFragment fragment, Context context) {
        super(context, R.layout.progress_bar, R.id.title);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Returns 0 until floors arrive, which keeps getItem from indexing a null array.
        return fragment.mFloors == null ? 0 : fragment.mFloors.length;
    }

    @Override
    public View getDropDownView(int pos, View row, ViewGroup parent) {
        View view;

        if (row == null) {
            LayoutInflater li = LayoutInflater.from(parent.getContext());
            view = li.inflate(android.R.layout.simple_spinner_dropdown_item,
                    parent, false);
        } else {
            view = row;
        }

        TextView tv = (TextView) view.findViewById(android.R.id.text1);
        Floor floor = getItem(pos);

        String name = floor.name;

        tv.setText(name);

        return view;
    }

    @Override
    public Floor getItem(int pos) {
        // pos is used unchecked and must be below getCount.
        return fragment.mFloors[pos];
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = super.getView(pos, convertView, parent);

        // This tag is matched in the fragment's onClick to mark the floor spinner as the one being
        // opened.
        view.setTag("floor_spinner");
        view.setOnClickListener(fragment);

        TextView tv = (TextView) view.findViewById(R.id.title);

        Floor floor = getItem(pos);

        String name = floor.name;

        tv.setText(name);

        return view;
    }
}
