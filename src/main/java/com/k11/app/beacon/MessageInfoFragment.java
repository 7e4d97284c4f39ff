/*
 * Shows one campaign's web page in a WebView. onCreate starts the fetch by message id, and the
 * result may arrive before or after the view exists. The page address is kept in a field so that
 * whichever of onGetCampaign and onActivityCreated runs second loads it. Only the first returned
 * campaign is used, and only when it is a web campaign.
 */
package com.k11.app.beacon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.caldenex.beacon.BeaconManagerFacade;
import com.caldenex.beacon.CampaignCallback;
import com.caldenex.beacon.campaign.CampaignBase;
import com.caldenex.beacon.campaign.WebSiteCampaign;
import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.ScreenName;

@ScreenName(value="Message Info")
public final class MessageInfoFragment extends BaseFragment implements CampaignCallback {

    private WebView webView;
    private String messageId = null;
    /** The campaign's page, loaded again into each new view. */
    private String website;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The address is null until a web campaign has been fetched; after a view is recreated,
        // the page is loaded into the new WebView here.
        if (website != null) {
            webView.loadUrl(website);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id comes from the mid argument set by CampaignListFragment.openCampaign.
        messageId = this.getArguments().getString("mid");

        BeaconManagerFacade.fetchCampaign(messageId, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View view = inflater.inflate(R.layout.fragment_message_info, container, false);
        webView = (WebView) view.findViewById(R.id.webview);
        // The client loads any followed link in this same WebView.
        webView.setWebViewClient(new MessageWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        return view;
    }

    @Override
    public void onGetCampaign(CampaignBase[] campaigns, Throwable error) {
        if (campaigns != null && campaigns.length > 0) {
            CampaignBase campaign = campaigns[0];

            if (CampaignBase.isWebCampaign(campaign)) {
                WebSiteCampaign webCampaign = (WebSiteCampaign) campaign;
                website = webCampaign.website;
                // Without a view, onActivityCreated loads it once the view is made.
                if (getView() != null) {
                    webView.loadUrl(website);
                }
            }
        }
    }
}
