/*
 * Lazily opens one shared MMKV store, initializing the MMKV library with the app context
 * beforehand. getInstance uses double-checked locking on the volatile instance field. The
 * AtomicBoolean records whether initialization was started and is set back to false if
 * MMKV.initialize throws.
 */
package app.ads3;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public abstract class MmkvHolder {

    public static volatile MMKV instance;

    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static MMKV getInstance() {
        if (instance == null) {
            synchronized (MmkvHolder.class) {
                if (instance == null) {
                    AtomicBoolean atomicBoolean = initialized;
                    if (!atomicBoolean.get()) {
                        // With no app context yet, initialization is skipped and the store is
                        // still opened by id in the same call.
                        Context context = SdkInitializer.appContext;
                        if (context != null && atomicBoolean.compareAndSet(false, true)) {
                            try {
                                MMKV.initialize(context);
                            } catch (Throwable unused) {
                                atomicBoolean.set(false);
                            }
                        }
                    }
                    instance = MMKV.mmkvWithID("9CnHI9oXPB2TI5LpnRnq");
                }
                Unit unit = Unit.INSTANCE;
            }
        }
        return instance;
    }
}
