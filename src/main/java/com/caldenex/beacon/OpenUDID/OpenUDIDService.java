/*
 * A bound service that hands each binding client a new binder serving the stored openudid.
 */
package com.caldenex.beacon.OpenUDID;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class OpenUDIDService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return (new OpenUDIDBinder(this));
	}

}
