/*
 * Phantom reference to a BaseAdAdapter. It is enqueued on the given ReferenceQueue after the
 * adapter becomes phantom reachable, and it carries a set and a cleanup callback for whoever polls
 * that queue.
 */
package mlkit;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

import app.schema.CleanupCallback;

public final class CleanupReference extends PhantomReference {
    public final Set set;
    public final CleanupCallback callback;

    public CleanupReference(BaseAdAdapter baseAdAdapter, ReferenceQueue referenceQueue, Set set, CleanupCallback cleanupCallback) {
        super(baseAdAdapter, referenceQueue);
        this.set = set;
        this.callback = cleanupCallback;
    }
}
