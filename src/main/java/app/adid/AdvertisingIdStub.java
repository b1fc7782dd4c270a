/*
 * Abstract Binder base for the advertising ID interface, with mode fixed at 0.
 */
package app.adid;

import android.os.Binder;

public abstract class AdvertisingIdStub extends Binder implements AdvertisingIdInterface {
	public static final int mode;
	
	static {
		mode = 0;
	}
}
