package com.caldenex.beacon.request;

import com.caldenex.beacon.api.request.LoginCallback;
import com.caldenex.beacon.api.request.LoginRequest;
import com.caldenex.beacon.model.ClientInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Holds requests until an access token exists, attaches the shared headers, and replays requests
 * after a new login.
 */
public final class RequestManager implements LoginCallback, Observer {
	/**
	 * Static, so queued requests and headers are shared by every instance.
	 */
	private static List<Request> pending = new ArrayList<>();
	private static Map<String, String> headers = new HashMap<>();
	private static RequestManager instance = null;
	private Boolean loading = false;
	public String token = null;

	public static RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}

		return instance;
	}

	private void flushPending() {
		while (pending.size() > 0) {
			enqueue(pending.remove(0));
		}
	}

	public final void enqueue(Request request) {
		synchronized (pending) {
			// A login request always goes through, otherwise it would queue behind itself forever.
			if (request instanceof LoginRequest || (token != null && !loading)) {
				for (String key : headers.keySet()) {
					request.putHeader(key, headers.get(key));
				}

				request.subscribe(this);
				request.execute();
			} else {
				pending.add(request);
				// Only one login runs at a time; further requests just wait in the queue.
				if (!loading) {
					this.requestLogin();
				}
			}
		}
	}

	@Override
	public final void onAccessToken(String token) {
		// A null or empty token ends the login but leaves the queue untouched, so queued requests
		// stay there until another login succeeds.
		this.loading = false;
		if (token != null && token.length() > 0) {
			this.token = token;
			headers.put("Authorization", "Bearer " + this.token);
			flushPending();
		}
	}

	public final void requestLogin() {
		this.loading = true;
		LoginRequest request = new LoginRequest(new RequestExecutor(), new ClientInfo());
		request.callback = this;
		enqueue(request);
	}

	private RequestManager() {
		headers.put("Content-Type", "application/json");
	}

	@Override
	public final void update(Observable request, Object error) {
		if (request instanceof LoginRequest) {
			// A failed login is not retried: the next request starts another.
			this.loading = false;
			return;
		}
		if (error instanceof Exception) {
			// Only 401 failures are retried: the request goes back in the queue and a new login is
			// started unless one is already running.
			synchronized (pending) {
				if (request instanceof Request && error instanceof ClientErrorException) {
					pending.add((Request) request);
					if (!loading) {
						this.requestLogin();
					}
				}

			}
		}
	}
}
