/*
 * Answers every binder transaction by echoing the caller's first int, then the openudid string
 * saved in the service's private preferences, or null when none is saved.
 */
package com.caldenex.beacon.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Parcel;

final class OpenUDIDBinder extends Binder {

	final OpenUDIDService service;

	OpenUDIDBinder(OpenUDIDService service) {
		this.service = service;
	}

	@Override
	public final boolean onTransact(int code, Parcel data, Parcel reply,
									int flags) {
		SharedPreferences prefs = this.service
				.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
		// The reply order is fixed, with the echoed int first and the string after it, so readers
		// must unpack it in that order.
		reply.writeInt(data.readInt());
		reply.writeString(prefs.getString("openudid", null));
		return true;
	}
}
