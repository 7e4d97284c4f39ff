/*
 * On closing the search view, clears the query shared through SearchMenuHelper and submits the
 * empty string so the listener can reset its results.
 */
package com.k11.app.utility;

import android.support.v7.widget.SearchView;

final class SearchCloseListener implements SearchView.OnCloseListener {

    final SearchMenuHelper searchMenu;
    final SearchListener listener;

    SearchCloseListener(final SearchMenuHelper s, final SearchListener l) {
        this.searchMenu = s;
        this.listener = l;
    }

    @Override
    public final boolean onClose() {
        this.searchMenu.searchQuery = "";
        this.listener.onSearchKeySubmit(this.searchMenu.searchQuery);
        // Returning false keeps SearchView's default close behaviour of clearing and collapsing
        // the field.
        return false;
    }
}
