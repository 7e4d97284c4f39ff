/*
 * Opens the exhibition info web view for the detail fragment's loaded exhibition, replacing the
 * current fragment with animation.
 */
package com.k11.app.detail;

import android.view.View;

import com.k11.app.ui.art.ExhibitionInfo;
import com.k11.app.ui.misc.WebViewFragment;
import com.k11.app.utility.AppUtils;

final class ExhibitionInfoClickListener implements View.OnClickListener {
    private final ExhibitionDetailFragment fragment;

    ExhibitionInfoClickListener(ExhibitionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Ignored until ExhibitionLoadCallback has stored the exhibition, so early taps do
        // nothing.
        if (fragment.exhibition != null) {
            final WebViewFragment webViewFragment = ExhibitionInfo.newInstance(fragment.exhibition);
            AppUtils.replaceFragmentAnimated(fragment.getActivity().getSupportFragmentManager(), webViewFragment, true);
        }
    }
}
