/*
 * Wraps a remote IBinder for the advertising ID service; the client transacts on binder directly.
 */
package app.adid;

import android.os.IBinder;

public final class AdvertisingIdProxy implements AdvertisingIdInterface {
	public final IBinder binder;
	
	public AdvertisingIdProxy(IBinder binder) {
		this.binder = binder;
	}

	@Override
	public final IBinder asBinder() {
		return binder;
	}
}
