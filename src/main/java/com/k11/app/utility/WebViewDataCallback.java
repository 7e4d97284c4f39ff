/*
 * Once mall data has loaded, reads the custom field named fieldName from the statically held
 * selected mall. If that field holds a non-empty URL, it replaces the current fragment with a
 * WebViewFragment showing it. The malls and error passed in are not inspected, so the selected
 * mall must already be set.
 */
package com.k11.app.utility;

import android.support.v4.app.FragmentManager;

import com.k11.app.callback.DataCallback;
import com.k11.app.data.MallLoader;
import com.k11.app.model.Mall;
import com.k11.app.ui.misc.WebViewFragment;

final class WebViewDataCallback implements DataCallback<Mall[]> {

    final MallLoader loader;
    final String fieldName;
    final FragmentManager fragmentManager;

    WebViewDataCallback(final MallLoader loader, final String fieldName, final FragmentManager fragmentManager) {
        this.loader = loader;
        this.fieldName = fieldName;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void onGetData(final Mall[] malls, final Throwable error) {

        final String url = MallLoader.selectedMall.customFields.getFieldValue(fieldName);
        if (AppUtils.isEmpty(url) == false) {
            AppUtils.replaceFragmentAnimated(fragmentManager, WebViewFragment.newInstance(url), true);
        }

    }
}
