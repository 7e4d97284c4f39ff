/*
 * Notified once requested data has been fetched and cached.
 */
package com.k11.app.data;

public interface DataFetchedListener {
    void onDataFetched();
}
