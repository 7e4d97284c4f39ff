/*
 * Handles the member lookup started by CustomerSync.login. On success it stores the VIP code, the
 * previous code (the alias, or the VIP code when no alias was given), phone and grade in
 * UserPrefs. It then calls EndUser.fetchOrCreate and syncs the beacon customer. The error goes to
 * AppUtils.handleError in every case.
 */
package com.k11.app.region;

import com.k11.app.callback.DataCallback;
import com.k11.app.model.EndUser;
import com.k11.app.model2.Member2;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.UserPrefs;

final class MemberCallback implements DataCallback {

	MemberCallback(CustomerSync owner, String alias) {
		this.owner = owner;
		this.alias = alias;
	}

	final CustomerSync owner;
	final String alias;

	@Override
	public final void onGetData(Object data, Throwable error) {
		Member2 member = (Member2) data;
		if (member != null && error == null) {
			UserPrefs.setUserCode(member.VIPCode);
			UserPrefs.setUserCodePrev(this.alias == null ? member.VIPCode
					: this.alias);
			UserPrefs.setUserPhone(member.Telephone);
			UserPrefs.setUserGrade(member.Grade);
			EndUser.fetchOrCreate();
			CustomerSync.syncCustomer(member);
		}
		AppUtils.handleError(error);
	}

}
