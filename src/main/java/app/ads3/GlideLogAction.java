/*
 * SharedStatementPool subclass that forwards each message to c_2.g together with the superclass
 * tag, cast to String, and the value 2.
 */
package app.ads3;

import app.util2.SharedStatementPool;
import com.bumptech.glide.c_2;

public final class GlideLogAction extends SharedStatementPool {
    public GlideLogAction(Object obj, Object obj2, Object obj3) {
        super(obj, obj2, obj3);
    }

    @Override // app.util2.SharedStatementPool
    public final void onMessage(String str) {
        c_2.g((String) super.tag, str, 2);
    }
}
