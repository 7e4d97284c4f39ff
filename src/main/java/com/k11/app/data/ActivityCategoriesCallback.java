package com.k11.app.data;

import com.k11.app.callback.DataCallback;
import com.k11.app.model.ActivityCategory;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a load of activity categories in ActivityCache before handing it on: the "AD" categories'
 * ids as labels, any other tag's categories by id and by position in their order.
 */
public final class ActivityCategoriesCallback implements DataCallback<ActivityCategory[]> {
    private final String tag;
    private final DataCallback<ActivityCategory[]> callback;

    public ActivityCategoriesCallback(String tag, DataCallback<ActivityCategory[]> callback) {
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public final void onGetData(ActivityCategory[] data, Throwable error) {
        if (data != null) {
            String[] ids = new String[data.length];
            Map<String, ActivityCategory> byId = new HashMap<String, ActivityCategory>();
            for (int i = 0; i < data.length; i++) {
                ids[i] = data[i].id;
                byId.put(data[i].id, data[i]);
            }
            if ("AD".equals(tag)) {
                ActivityCache.labels = ids;
            } else {
                ActivityCache.ids = ids;
                ActivityCache.categoriesById = byId;
                ActivityCache.firstCategory = data.length > 0 ? data[0] : null;
                ActivityCache.secondCategory = data.length > 1 ? data[1] : null;
                ActivityCache.thirdCategory = data.length > 2 ? data[2] : null;
            }
        }
        this.callback.onGetData(data, error);
    }
}
