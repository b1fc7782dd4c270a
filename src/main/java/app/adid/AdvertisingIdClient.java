/*
 * Reads the device advertising ID from Google Play services by binding to its identifier service,
 * waiting up to eight seconds for the binder and making two Binder transactions on it.
 * ServiceConnectionLatch hands the binder over through a queue, and Android delivers
 * onServiceConnected on the main thread, so fetchAdvertisingInfo must run off that thread or the
 * poll can only time out. The ID from the first transaction is stored in the shared instance's
 * advertisingId. Errors are printed, and the service is unbound whenever the bind succeeded.
 */
package app.adid;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class AdvertisingIdClient {
	
	public static final AdvertisingIdClient INSTANCE;
	public String advertisingId;
	
	static {
		INSTANCE = new AdvertisingIdClient();
		INSTANCE.advertisingId = null;
	}
	
	public static void fetchAdvertisingInfo(Application context) {
		AdvertisingIdClient client = INSTANCE;
		ServiceConnectionLatch connection = new ServiceConnectionLatch(0);
		Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
		intent.setPackage("com.google.android.gms");
		boolean connected;
		try {
			// Flag 1 is Context.BIND_AUTO_CREATE, so the service is started if needed; any
			// exception thrown by the bind counts as not connected.
			connected = context.bindService(intent, connection, 1);
		} catch (Throwable e) {
			e.printStackTrace();
			connected = false;
		}
		if (connected) {
			try {
				TimeUnit timeUnit = TimeUnit.MILLISECONDS;
				// The same one-shot guard as takeBinder, done inline so that the wait can be
				// bounded.
				if (connection.taken) {
					throw new IllegalStateException("Cannot call more than once");
				}
				connection.taken = true;
				IBinder binder = (IBinder) connection.binderQueue.poll(8000L, timeUnit);
				if (binder == null) {
					throw new TimeoutException("Timed out service connection");
				} else {
					int i = AdvertisingIdStub.mode;
					// A local interface is returned only when the service runs in this process;
					// otherwise the binder is wrapped in a proxy.
					IInterface iadidInterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
					AdvertisingIdInterface adidService;
					if (iadidInterface instanceof AdvertisingIdInterface) {
						adidService = (AdvertisingIdInterface)iadidInterface;
					} else {
						adidService = new AdvertisingIdProxy(binder);
					}
					AdvertisingIdProxy proxy = (AdvertisingIdProxy)adidService;
					proxy.getClass();
					Parcel parcelOut = Parcel.obtain();
					Parcel parcelIn = Parcel.obtain();
					String adid;
					// transaction 1 returns the id string
					try {
						parcelOut.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
						proxy.binder.transact(1, parcelOut, parcelIn, 0);
						parcelIn.readException();
						adid = parcelIn.readString();
					} finally {
						parcelIn.recycle();
						parcelOut.recycle();
					}
					client.advertisingId = adid;
					AdvertisingIdProxy secondProxy = (AdvertisingIdProxy)adidService;
					Parcel secondOut = Parcel.obtain();
					Parcel secondIn = Parcel.obtain();
					// transaction 2 returns an int flag that is read and ignored
					try {
						secondOut.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
						secondOut.writeInt(1);
						secondProxy.binder.transact(2, secondOut, secondIn, 0);
						secondIn.readException();
						secondIn.readInt();
					} finally {
						secondIn.recycle();
						secondOut.recycle();
					}
				}
			} catch (Throwable e) {
				try {
					e.printStackTrace();
				} finally {
					// Unbinds on any failure, then returns so the unbind at the end does not run a
					// second time.
					if (connected) {
						context.unbindService(connection);
					}
				}
				return;
			}
		}
		if (!connected) { return; }
		context.unbindService(connection);
	}
}
