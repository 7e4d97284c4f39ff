/*
 * Opens the page link fragment's link URL in a web view fragment, replaced in through the
 * activity's support fragment manager. A null or empty URL makes the tap do nothing.
 */
package com.k11.app.detail;

import android.text.TextUtils;
import android.view.View;

import com.k11.app.ui.misc.WebViewFragment;
import com.k11.app.utility.AppUtils;

final class LinkClickListener implements View.OnClickListener {
    private final PageLinkFragment fragment;

    LinkClickListener(PageLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (!TextUtils.isEmpty(fragment.linkUrl)) {
            final WebViewFragment webViewFragment = WebViewFragment.newInstance(fragment.linkUrl);
            AppUtils.replaceFragmentAnimated(fragment.getActivity().getSupportFragmentManager(), webViewFragment, true);
        }
    }
}
