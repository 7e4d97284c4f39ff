/*
 * Refills ShopCategoryCache's static collections from a fetched category array and marks the cache
 * initialized. The error goes to the shared handler first. A null array keeps the old data and
 * never notifies the listener.
 */
package com.k11.app.data;

import com.k11.app.callback.DataCallback;
import com.k11.app.model.ShopCategory;
import com.k11.app.utility.AppUtils;

final class ShopCategoryLoadCallback implements DataCallback<ShopCategory[]> {
    private final ShopCategoryCache loader;
    private final DataFetchedListener listener;

    ShopCategoryLoadCallback(ShopCategoryCache loader, DataFetchedListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public final void onGetData(final ShopCategory[] shopCategories, final Throwable throwable) {
        AppUtils.handleError(throwable);
        if (shopCategories != null) {
            // Clearing all three collections first keeps them consistent with a single fetch. With
            // duplicate ids the map keeps the last category, but the list keeps both.
            ShopCategoryCache.shopCategories.clear();
            ShopCategoryCache.foodCategories.clear();
            ShopCategoryCache.shopCategoriesById.clear();
            for (final ShopCategory shopCategory : shopCategories) {
                ShopCategoryCache.shopCategories.add(shopCategory);
                ShopCategoryCache.shopCategoriesById.put(shopCategory.id, shopCategory);
                // Categories tagged food are also added to the food list, in fetch order.
                if (TagUtils.hasTag(shopCategory.customFields, "food")) {
                    ShopCategoryCache.foodCategories.add(shopCategory);
                }
            }
            ShopCategoryCache.initialized = true;
            this.listener.onDataFetched();
        }
    }
}
