/*
 * Shows an exhibition's page in a web view with a ticket button below it. newInstance stores the
 * page URL under "url" and stores the ticket URL only while the exhibition has not expired.
 * mButton is found in onViewCreated and used in onActivityCreated, which runs after the view
 * exists. The button is shown and opens the ticket page when a ticket URL is present, and is
 * disabled otherwise.
 */
package com.k11.app.ui.art;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.k11.app.R;
import com.k11.app.ScreenName;
import com.k11.app.model.Exhibition;
import com.k11.app.ui.misc.WebViewFragment;
import com.k11.app.utility.AppUtils;

@ScreenName(value = "Exhibition Info")
public class ExhibitionInfo extends WebViewFragment {	
	/**
	 * Key for the ticket URL; it is absent for expired exhibitions.
	 */
	private static final String ARG_DRILLDOWN = "dill_down";

	private Button mButton;
	
	public static ExhibitionInfo newInstance(Exhibition model) {
        Bundle args = new Bundle();
        args.putString("url", model.pageUrl);
        // Leaving the key out makes onActivityCreated read null and disable the button.
        if(!model.isExpired()) {
        	args.putString(ARG_DRILLDOWN, model.ticketUrl);
        }

        ExhibitionInfo fragment = new ExhibitionInfo();
        fragment.setArguments(args);
        return fragment;
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final String dillDownUrl  = getArguments().getString(ARG_DRILLDOWN);
		if(dillDownUrl!=null){
			// The else branch only disables the button and leaves its visibility as the layout
			// sets it.
			mButton.setVisibility(View.VISIBLE);
			mButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The ticket page opens in a new WebViewFragment that replaces this one.
					AppUtils.replaceFragmentAnimated(getFragmentManager(), WebViewFragment.newInstance(dillDownUrl), true);
				}
			});
		}else{
			mButton.setEnabled(false);
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_exhibition, container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mButton = (Button)view.findViewById(R.id.btn_ticket);
	}
}
