/*
 * Implemented by screens that supply a search hint and receive submitted queries.
 */
package com.k11.app.utility;

public interface SearchListener {
    String getSearchHint();

    void onSearchKeySubmit(String query);
}
