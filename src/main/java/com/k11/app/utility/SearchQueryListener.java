/*
 * Handles text submitted in the search view. It stores the query in SearchMenuHelper for the focus
 * listener, passes it to the SearchListener and hides the keyboard. Edits while typing are
 * ignored.
 */
package com.k11.app.utility;

import android.support.v7.widget.SearchView;

final class SearchQueryListener implements SearchView.OnQueryTextListener {

    final SearchMenuHelper searchMenu;
    final SearchListener listener;
    final SearchView searchView;

    SearchQueryListener(final SearchMenuHelper m, final SearchListener l, final SearchView v) {
        this.searchMenu = m;
        this.listener = l;
        this.searchView = v;
    }

    @Override
    public final boolean onQueryTextChange(final String s) {
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(final String searchQuery) {
        this.searchMenu.searchQuery = searchQuery;
        this.listener.onSearchKeySubmit(this.searchMenu.searchQuery);
        AppUtils.hideKeyboard(this.searchView);
        // Returning false leaves SearchView free to run its default submit action.
        return false;
    }
}
