/*
 * Feeds a spinner with shop categories read directly from the fragment's mCategories array, not
 * from the adapter's own list. The fragment replaces that array and then calls
 * notifyDataSetChanged. getView draws the closed spinner using ArrayAdapter's layout, tags the
 * view and sends its clicks to the fragment. getDropDownView draws each open-list row with the
 * platform dropdown layout.
 */
package com.k11.app.ui.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.k11.app.R;
import com.k11.app.model.ShopCategory;

public class CategoryAdapter extends ArrayAdapter<ShopCategory> {
    final ShopsFragment fragment;

    public CategoryAdapter(ShopsFragment fragment, Context context) {
        super(context, R.layout.progress_bar, R.id.title);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // While categories have not loaded, the count is 0, so the spinner never calls getItem on
        // a null array.
        return fragment.mCategories == null ? 0 : fragment.mCategories.length;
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
        ShopCategory cat = getItem(pos);
        tv.setText(cat.name);

        return view;
    }

    @Override
    public ShopCategory getItem(int pos) {
        // There is no bounds check, so pos must stay below getCount.
        return fragment.mCategories[pos];
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = super.getView(pos, convertView, parent);

        // The fragment's onClick reads this tag to tell which spinner to open and restyle.
        view.setTag("category_spinner");
        view.setOnClickListener(fragment);

        TextView tv = (TextView) view.findViewById(R.id.title);

        ShopCategory cat = getItem(pos);
        tv.setText(cat.name);

        return view;
    }
}
