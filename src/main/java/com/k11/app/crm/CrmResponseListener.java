package com.k11.app.crm;

import com.a.a.ab;
import com.a.a.v;
import com.a.a.w;
import com.k11.app.utility.Logger;

/**
 * Adapts the network library's success and error listeners to one XmlResultCallback.
 */
public final class CrmResponseListener<T> implements v, w {

	private final XmlResultCallback<T> callback;

	public CrmResponseListener(XmlResultCallback<T> c) {
		callback = c;
	}

	@Override
	public void a(ab error) {
		callback.fail(error);
	}

	@Override
	public void a(Object response) {
		String s = (String) response;
		Logger.debug(s);
		callback.deliver(s);
	}
}
