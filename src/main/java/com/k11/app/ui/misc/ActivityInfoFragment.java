/*
 * A WebViewFragment that also shows an activity's name, display date and location in text views
 * above the page. newInstance copies those values and the page URL into the arguments. The URL
 * uses the url key so the superclass loads it, while onViewCreated fills the text views from the
 * other three keys.
 */
package com.k11.app.ui.misc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.k11.app.R;
import com.k11.app.ScreenName;
import com.k11.app.model.Activity;

/**
 * One activity: its name, dates and place above its page.
 */
@ScreenName(value = "Activity Info")
public class ActivityInfoFragment extends WebViewFragment {

    public static Fragment newInstance(Activity activity) {
        Bundle args = new Bundle();
        args.putString("url", activity.pageUrl);
        args.putString("name", activity.name);
        args.putString("date", activity.getDateForDisplay());
        args.putString("location", activity.location);
        ActivityInfoFragment fragment = new ActivityInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout replaces frag_webview. Besides the name, date and location views, it must
        // hold a WebView with the id webview, because the superclass looks for it in the same
        // view.
        return inflater.inflate(R.layout.frag_activity_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs first so mWebView is bound and set up before the text fields are filled.
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.name)).setText(args.getString("name"));
        ((TextView) view.findViewById(R.id.date)).setText(args.getString("date"));
        ((TextView) view.findViewById(R.id.location)).setText(args.getString("location"));
    }
}
