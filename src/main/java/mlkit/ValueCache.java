/*
 * Thread-safe memoizing cache: get returns the stored value for a key, or builds it once with the
 * subclass's create and stores it.
 */
package mlkit;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.HashMap;
import java.util.Map;

public abstract class ValueCache {

    @GuardedBy("cache")
    private final Map cache = new HashMap<>();

    public abstract Object create(Object obj);

    @KeepForSdk
    @NonNull
    public Object get(@NonNull Object obj) {
        Object obj2;
        synchronized (this.cache) {
            // Using containsKey rather than a null check means a null result from create is cached
            // as well. create runs while the lock is held, so concurrent gets for any key wait
            // until it finishes.
            if (this.cache.containsKey(obj)) {
                obj2 = this.cache.get(obj);
            } else {
                Object objCreate = create(obj);
                this.cache.put(obj, objCreate);
                obj2 = objCreate;
            }
        }
        return obj2;
    }
}
