/*
 * Completes a SessionService login by clearing the logging-in flag and, only on success,
 * resubmitting queued requests oldest first; after a failed login they stay queued until a later
 * login succeeds.
 */
package com.k11.app.callback;

final class LoginCallback implements DataCallback<Object> {

	LoginCallback(SessionService service) {
		this.service = service;
	}

	final SessionService service;

	@Override
	public final void onGetData(Object result, Throwable e) {
		synchronized (this.service.loggingIn) {
			this.service.loggingIn = false;
			if (e == null) {
				while (this.service.pendingRequests.size() > 0) {
					this.service.submit(this.service.pendingRequests.get(0));
					this.service.pendingRequests.remove(0);
				}
			}
		}
	}
}
