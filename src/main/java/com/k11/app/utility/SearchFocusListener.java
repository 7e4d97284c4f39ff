/*
 * Collapses the search view when its text field loses focus. When the field regains focus, it
 * refills it with the last submitted query from SearchMenuHelper.
 */
package com.k11.app.utility;

import android.support.v7.widget.SearchView;
import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener {

    final SearchMenuHelper searchMenu;
    final SearchView searchView;

    SearchFocusListener(final SearchMenuHelper m, final SearchView v) {
        this.searchMenu = m;
        this.searchView = v;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        if (!hasFocus) {
            this.searchView.onActionViewCollapsed();
            return;
        }
        // false sets the text without submitting it again.
        this.searchView.setQuery(this.searchMenu.searchQuery, false);
    }
}
