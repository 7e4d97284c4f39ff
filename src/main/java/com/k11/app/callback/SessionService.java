/*
 * Dispatcher for the mall API that keeps a logged-in session. The constructor installs an
 * accept-all cookie manager as the default handler and starts a login. While a login is in
 * progress, submitted requests are queued in pendingRequests. Otherwise each is sent with this
 * service as error handler, so an auth failure requeues the request and logs in again;
 * LoginCallback clears the flag and drains the queue.
 */
package com.k11.app.callback;

import android.content.Context;

import com.k11.app.model.Login;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;

public final class SessionService extends BaseService<ApiRequest<?>> implements
		RequestErrorHandler {

	public SessionService(Context context) {
		super(context);
		CookieManager cm = new CookieManager();
		cm.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
		// A process-wide default CookieHandler lets HttpURLConnection, used by HurlStack, keep the
		// session cookie from login for later requests.
		CookieHandler.setDefault(cm);
		this.login();
	}

	Boolean loggingIn = false;
	ArrayList<ApiRequest<?>> pendingRequests = new ArrayList<ApiRequest<?>>();

	/**
	 * The flag guard means several auth failures during one login start only one login request.
	 */
	private synchronized void login() {
		if (!this.loggingIn) {
			this.loggingIn = true;
			Class klass = Login.class;
			DataCallback<Object> callback = new LoginCallback(this);

			// Method code 2 makes this a POST carrying the Login body.
			ApiRequest<Object> loginReq = new ApiRequest<Object>(klass,
					callback, 2);
			loginReq.body = new Login("admin", "YOUR_PASSWORD");
			MallApiRequest request = MallApiRequest.create(loginReq);
			request.setRetryPolicy(this.retryPolicy);
			this.queue.add(request);
		}
	}

	@Override
	public final void submit(ApiRequest<?> request) {
		if (!this.loggingIn) {
			// Setting this service as error handler routes auth failures to onRequestFailed
			// instead of the callback.
			request.errorHandler = this;
			MallApiRequest mallReq = MallApiRequest.create(request);
			mallReq.setRetryPolicy(this.retryPolicy);
			this.queue.add(mallReq);
		} else {
			this.pendingRequests.add(request);
		}
	}

	@Override
	public final void onRequestFailed(ApiRequest<?> failRequest) {
		// The failed request is queued before login so it is resent once LoginCallback sees
		// success.
		this.pendingRequests.add(failRequest);
		login();
	}

}
