/*
 * Pushes the signed-in member's identity to the beacon manager. login stores the card number and
 * fetches the member record through CrmGateway; MemberCallback then saves the member's details and
 * calls syncCustomer. clearCustomer sends an empty customer ID.
 */
package com.k11.app.region;

import com.caldenex.beacon.model.CustomerInfo;
import com.caldenex.beacon.BeaconManagerFacade;
import com.k11.app.crm.CrmGateway;
import com.k11.app.model2.Member2;
import com.k11.app.model2.PushCategory;
import com.k11.app.utility.UserPrefs;

public final class CustomerSync {

	public static void clearCustomer() {
		CustomerInfo info = new CustomerInfo();
		info.customerID = "";
		BeaconManagerFacade.updateCustomer(info);
	}

	public final void login(String cardNo, String alias) {
		UserPrefs.setUserCode(cardNo);
		CrmGateway gw = CrmGateway.getInstance();
		gw.getMemberInfoByCardNo(cardNo, new MemberCallback(this, alias));
	}

	public static void syncCustomer(Member2 member) {
		CustomerInfo info = new CustomerInfo();

		info.customerID = member.VIPCode;
		info.name = member.Givenname;
		// Only a category with RANKING "1" fills the single tag slot; if none matches, tags holds
		// one null, and with no categories tags is not assigned.
		if (member.MBRCategoryList != null
				&& member.MBRCategoryList.length > 0) {
			info.tags = new String[1];
			for (PushCategory cat : member.MBRCategoryList) {
				if (cat != null && cat.RANKING != null
						&& cat.RANKING.equals("1")) {
					info.tags[0] = cat.MBRCATEGORY;
					break;
				}
			}
		}

		BeaconManagerFacade.updateCustomer(info);
	}
}
