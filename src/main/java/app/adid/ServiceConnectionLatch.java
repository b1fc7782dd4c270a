/*
 * Hands a bound service's IBinder from the connection callback to a waiting thread through a
 * blocking queue. onServiceConnected puts the binder in, and the waiter takes it only once,
 * because the taken flag makes a second take throw IllegalStateException. Disconnection has no
 * effect.
 */
package app.adid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceConnectionLatch implements ServiceConnection {
	
	public final int mode;
	public boolean taken;
	public final LinkedBlockingQueue binderQueue;

	
	public ServiceConnectionLatch(int mode) {
		this.mode = mode;
		switch (mode) {
			case 1:
				taken = false;
				// Mode 1 caps the queue at one binder, so a second put blocks until the first is
				// taken.
				binderQueue = new LinkedBlockingQueue(1);
				return;
			default:
				taken = false;
				binderQueue = new LinkedBlockingQueue();
				return;
		}
	}

	private final void onConnectedStub(ComponentName name) {
	}

	private final void onDisconnectedStub(ComponentName name) {
	}
	
	public IBinder takeBinder() throws InterruptedException {
		if (taken) {
			throw new IllegalStateException();
		}
		taken = true;
		// Blocks with no timeout until a binder arrives.
		return (IBinder)this.binderQueue.take();
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		switch (mode) {
			case 0:
				try {
					this.binderQueue.put(binder);
				} catch (InterruptedException e) {
				}
				return;
			default:
				try {
					this.binderQueue.put(binder);
				} catch (InterruptedException e) {
				}
				return;
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		int mode = this.mode;
	}
}
