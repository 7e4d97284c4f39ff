/*
 * Keeps the shop categories in static lists and a map by id. fetchShopCategories queries the mall
 * data service sorted by order, and ShopCategoryLoadCallback fills these collections and sets
 * initialized. After that, later calls only notify the listener. The static getters return the
 * live shared collections, which stay empty until the first successful fetch. getCategoryIcon maps
 * a category's order to a drawable, and createAllCategory builds a separate entry for an all
 * filter.
 */
package com.k11.app.data;

import com.k11.app.ProspectApplication;
import com.k11.app.R;
import com.k11.app.callback.ApiRequest;
import com.k11.app.callback.MallDataService;
import com.k11.app.model.ShopCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ShopCategoryCache {
    static ArrayList<ShopCategory> shopCategories;
    static ArrayList<ShopCategory> foodCategories;
    static HashMap<String, ShopCategory> shopCategoriesById;
    /**
     * Set to true only by a fetch that returned data; failed fetches leave it false, so the next
     * call queries again.
     */
    static boolean initialized;

    static {
        ShopCategoryCache.shopCategories = new ArrayList<ShopCategory>();
        ShopCategoryCache.foodCategories = new ArrayList<ShopCategory>();
        ShopCategoryCache.shopCategoriesById = new HashMap<String, ShopCategory>();
        ShopCategoryCache.initialized = false;
    }

    /**
     * Returns the shared list itself, so callers see later refills, and any change a caller makes
     * is seen by every other caller.
     */
    public static List<ShopCategory> getShopCategories() {
        return ShopCategoryCache.shopCategories;
    }

    public static ShopCategory getShopCategory(String categoryId) {
        return ShopCategoryCache.shopCategoriesById.get(categoryId);
    }

    public static List<ShopCategory> getFoodCategories() {
        return ShopCategoryCache.foodCategories;
    }

    /**
     * The icon follows the order field, not the id: order 2 yields the fashion selector. An
     * unknown id, or an order outside 1 to 7, falls back to the all selector.
     */
    public static int getCategoryIcon(String categoryId) {
        final ShopCategory shopCategory = ShopCategoryCache.shopCategoriesById.get(categoryId);
        if (shopCategory != null) {
            switch (shopCategory.order) {
                case 1: {
                    return R.drawable.ic_category_all_selector;
                }
                case 2: {
                    return R.drawable.ic_category_fashion_selector;
                }
                case 3: {
                    return R.drawable.ic_category_home_selector;
                }
                case 4: {
                    return R.drawable.ic_category_jewellery_selector;
                }
                case 5: {
                    return R.drawable.ic_category_datetech_selector;
                }
                case 6: {
                    return R.drawable.ic_category_lifestyle_selector;
                }
                case 7: {
                    return R.drawable.ic_category_sport_selector;
                }
                default: {
                    break;
                }
            }
        }
        return R.drawable.ic_category_all_selector;
    }

    /**
     * The entry is not added to the cache. getCategoryIcon("ALL") still yields the all selector
     * through the fallback, unless a fetched category has the id ALL.
     */
    public static ShopCategory createAllCategory() {
        final ShopCategory shopCategory = new ShopCategory();
        shopCategory.id = "ALL";
        shopCategory.name = ProspectApplication.getInstance().getString(R.string.all_services);
        return shopCategory;
    }

    public final void fetchShopCategories(DataFetchedListener listener) {
        if (!ShopCategoryCache.initialized) {
            final MallDataService service = MallDataService.getInstance();
            final ApiRequest request = MallDataService.newRequest(ShopCategory.class, new ShopCategoryLoadCallback(this, listener));
            request.addQueryParam("populate", "");
            request.addQueryParam("sort", "order");
            service.dispatcher.submit(request);
            return;
        }
        // On a cache hit the listener is called before returning, so it must not be null.
        listener.onDataFetched();
    }
}
