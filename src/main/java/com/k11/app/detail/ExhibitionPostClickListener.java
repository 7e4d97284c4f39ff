/*
 * Opens the post screen for the detail fragment's exhibition id. It needs only the id argument,
 * not the loaded exhibition, so it works before the fetch returns.
 */
package com.k11.app.detail;

import android.view.View;

import com.k11.app.ui.art.ExhibitionPostFragment;
import com.k11.app.utility.AppUtils;

final class ExhibitionPostClickListener implements View.OnClickListener {
    private final ExhibitionDetailFragment fragment;

    ExhibitionPostClickListener(ExhibitionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        final ExhibitionPostFragment newFragment = ExhibitionPostFragment.newInstance(fragment.exhibitionId);
        AppUtils.replaceFragmentAnimated(fragment.getActivity().getSupportFragmentManager(), newFragment, true);
    }
}
