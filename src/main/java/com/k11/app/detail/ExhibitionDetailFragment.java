/*
 * Shows an exhibition image with an info button and a post button. onCreate reads the URL and
 * exhibition id arguments and starts fetching the exhibition, which ExhibitionLoadCallback stores
 * in exhibition. onViewCreated finds the buttons, and onActivityCreated wires each one, or hides
 * it when its argument is empty.
 */
package com.k11.app.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.k11.app.R;
import com.k11.app.callback.MallDataService;
import com.k11.app.model.Exhibition;
import com.k11.app.widget.DraweeImageFragment;

public final class ExhibitionDetailFragment extends DraweeImageFragment {
    /**
     * Null until the fetch returns; the info click does nothing until then.
     */
    Exhibition exhibition;
    String exhibitionId;
    private Button infoButton;
    private Button postButton;
    private String url;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The info button is shown only when the URL argument is set, but its click opens the
        // loaded exhibition rather than the URL.
        if (!TextUtils.isEmpty(url) && infoButton != null) {
            infoButton.setOnClickListener(new ExhibitionInfoClickListener(this));
        } else if (infoButton != null) {
            infoButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(exhibitionId) && postButton != null) {
            postButton.setOnClickListener(new ExhibitionPostClickListener(this));
        } else if (postButton != null) {
            postButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        url = arguments.getString("URL");
        exhibitionId = arguments.getString("EXHIBITION_ID");

        // The fetch starts on every creation, even when a missing argument leaves the id null.
        MallDataService.getInstance().getExhibition(exhibitionId, new ExhibitionLoadCallback(this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exhibition_detail, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        infoButton = (Button)view.findViewById(R.id.button_exhibition_info);
        postButton = (Button)view.findViewById(R.id.button_exhibition_post);
    }
}
