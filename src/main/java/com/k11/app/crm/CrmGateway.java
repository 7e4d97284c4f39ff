/*
 * Lazily built singleton that turns app-level calls into CRM request objects. It wraps each one,
 * with the expected response class and the caller's callback, in an XmlResultCallback and hands it
 * to a sender service, each sender posting to its own server address. Verification codes go to the
 * new server and member lookups go to the app server.
 */
package com.k11.app.crm;

import android.content.Context;

import com.k11.app.ProspectApplication;
import com.k11.app.callback.DataCallback;
import com.k11.app.callback.Dispatcher;
import com.k11.app.model.DialingNumber;
import com.k11.app.model2.CRMRequestBase;
import com.k11.app.model2.CRMSuccessResponse;
import com.k11.app.model2.GetMemberInfoByCardNo;
import com.k11.app.model2.Member2;
import com.k11.app.model2.SendVerificationCode;

public final class CrmGateway {
	private static CrmGateway instance = null;
	private Context context;

	public Dispatcher appServerSender;
	public Dispatcher newServerSender;
	public Dispatcher statisticSender;

	private CrmGateway(Context ctx) {
		this.context = ctx;
	}

    /**
     * The three sender fields are filled in only here, right after construction, and all share the
     * application context.
     */
    public static CrmGateway getInstance() {
        if (instance == null) {
            instance = new CrmGateway(ProspectApplication.getInstance());
            instance.appServerSender = new CrmAppServerSender(ProspectApplication.getInstance());
            instance.newServerSender = new CrmNewServerSender(ProspectApplication.getInstance());
            instance.statisticSender = new CrmStatisticSender(ProspectApplication.getInstance());
        }

        return instance;
    }

	public void sendVerificationCode(DialingNumber telephone, DataCallback<CRMSuccessResponse> listener) {
		SendVerificationCode request = CRMRequestBase.createNew(
				SendVerificationCode.class);
		// The telephone text sent to the server comes from DialingNumber's toString.
		request.strTelephone = telephone.toString();
		
		XmlResultCallback<CRMSuccessResponse> xmlListener = XmlResultCallback.create(request, 
				CRMSuccessResponse.class, listener);
		newServerSender.submit(xmlListener);
    }

    /**
     * The callback receives a Member2 parsed from the reply, or an error.
     */
    public void getMemberInfoByCardNo(String cardNo, DataCallback<Member2> listener) {
    	GetMemberInfoByCardNo request = CRMRequestBase.createNew(
				GetMemberInfoByCardNo.class);
		request.strMemberCode = cardNo;
		
		XmlResultCallback<Member2> xmlListener = XmlResultCallback.create(request, 
						Member2.class, listener);
		appServerSender.submit(xmlListener);
    }
}
