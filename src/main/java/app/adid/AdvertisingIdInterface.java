package app.adid;

import android.os.IInterface;

/**
 * The Play services advertising id service (com.google.android.gms.ads.identifier.internal.IAdvertisingIdService)
 * as seen from this process: a local instance or an AdvertisingIdProxy over the remote binder.
 */
public interface AdvertisingIdInterface extends IInterface {
}
