package com.k11.app.ui.member;

import android.os.Bundle;

import com.k11.app.R;
import com.k11.app.ui.BaseActivity;
import com.k11.app.utility.AppUtils;

/**
 * Shows the member card (MemberCardFragment: barcode and QR code of the member code).
 */
public class VipCardActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_card);
		setupActionBar();
		// The fragment is added only on first creation; after recreation the fragment manager
		// restores it, and adding again would show a second card.
		if (savedInstanceState == null) {
			AppUtils.showFragment(getSupportFragmentManager(), MemberCardFragment.class);
		}
	}
}
