/*
 * Adds a search item to an options menu with a SearchView as its action view. It wires three
 * listeners that share this helper's searchQuery field: a submit stores the query, closing clears
 * it, and regaining focus puts it back into the field. Each call adds another item to the menu.
 */
package com.k11.app.utility;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.SearchView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.k11.app.R;

public final class SearchMenuHelper {
    /**
     * Last submitted query, written by the close and submit listeners and read by the focus
     * listener; starts empty.
     */
    String searchQuery;

    public SearchMenuHelper() {
        this.searchQuery = "";
    }

    public final void setupSearchView(final Menu menu, final Context context, final SearchListener searchListener) {
        SystemServices.getSearchManager();
        SystemServices.getInputMethodManager();
        final MenuItem menuItem = menu.add(0, 0, 0, android.R.string.search_go);
        final SearchView searchView = new SearchView(context);
        final Context viewContext = searchView.getContext();
        // Starts collapsed to its icon.
        searchView.setIconified(true);
        final ImageView imageView = (ImageView) searchView.findViewById(R.id.search_button);
        if (imageView != null) {
            // Zero-size layout params hide the search button inside the view without removing it.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        }
        final SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        // The first space is replaced by the icon span set below, and the second separates the
        // icon from the hint text.
        final SpannableStringBuilder text = new SpannableStringBuilder("  ");
        text.append(viewContext.getString(R.string.str_search_hint));

        // Search icon drawn at the start of the hint, sized to the text
        Drawable drawable = viewContext.getResources().getDrawable(android.R.drawable.ic_search_category_default);
        // The icon is 1.2 times the text size, so a 30 px text gives a 36 by 36 px icon.
        int textSize = (int) (searchAutoComplete.getTextSize() * 1.2D);
        drawable.setBounds(0, 0, textSize, textSize);

        ImageSpan imageSpan = new ImageSpan(drawable);
        text.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        searchAutoComplete.setHint(text);

        searchView.clearFocus();
        searchView.setQueryHint(searchListener.getSearchHint());
        menuItem.setActionView(searchView);
        // Always shown, keeping search in the action bar.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setIcon(2130837643);
        // All three listeners get this helper, so they read and write the same searchQuery.
        searchView.setOnCloseListener(new SearchCloseListener(this, searchListener));
        searchView.setOnQueryTextListener(new SearchQueryListener(this, searchListener, searchView));
        searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this, searchView));
    }
}
