/*
 * Shows an image with optional buttons for a page URL and a link URL taken from the arguments.
 * LinkClickListener and PageClickListener open the chosen URL in a web view.
 */
package com.k11.app.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.k11.app.R;
import com.k11.app.widget.DraweeImageFragment;

public final class PageLinkFragment extends DraweeImageFragment {
    private Button linkButton;
    String linkUrl;
    private Button pageButton;
    String pageUrl;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        pageUrl = arguments.getString("PAGE_URL");
        linkUrl = arguments.getString("LINK_URL");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_page_link, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both buttons are used without null checks below, so the layout must contain both ids.
        this.linkButton = (Button)view.findViewById(R.id.button_page_link);
        this.pageButton = (Button)view.findViewById(R.id.button_page_view);

        // show buttons only if the URLs are defined
        if (!TextUtils.isEmpty(linkUrl) && !TextUtils.isEmpty(pageUrl)) {
            linkButton.setOnClickListener(new LinkClickListener(this));
            pageButton.setOnClickListener(new PageClickListener(this));
        } else if (TextUtils.isEmpty(linkUrl) && !TextUtils.isEmpty(pageUrl)) {
            linkButton.setVisibility(View.GONE);
            pageButton.setVisibility(View.GONE);
            imageView.setOnClickListener(new PageClickListener(this));
        } else if (!TextUtils.isEmpty(linkUrl)) {
            pageButton.setVisibility(View.GONE);
            linkButton.setOnClickListener(new LinkClickListener(this));
        } else {
            linkButton.setVisibility(View.GONE);
            pageButton.setVisibility(View.GONE);
        }
    }
}
