/*
 * Shows the login layout with its action bar and keyboard listeners, adding LoginFragment2 only on
 * a fresh start, since a restored fragment manager already holds it.
 */
package com.k11.app.ui.member;

import android.os.Bundle;

import com.k11.app.R;
import com.k11.app.ui.BaseActivity;
import com.k11.app.utility.AppUtils;

public class LoginActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setupActionBar();
		attachKeyboardListeners(findViewById(R.id.login_root_view));
		
		if(savedInstanceState==null) {
			AppUtils.showFragment(getSupportFragmentManager(), LoginFragment2.class);
		}
		
	}
}
