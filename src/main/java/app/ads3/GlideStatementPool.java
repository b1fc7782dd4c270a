/*
 * A SharedStatementPool whose bindStatement passes the pool's key, cast to String, the given
 * string and 5 to com.bumptech.glide.c_2.g.
 */
package app.ads3;

import app.util2.SharedStatementPool;

public final class GlideStatementPool extends SharedStatementPool {
    @Override
    public final void bindStatement(String str) {
        com.bumptech.glide.c_2.g((String) this.key, str, 5);
    }

    public GlideStatementPool(Object obj, Object obj2, Object obj3) {
        super(obj, obj2, obj3);
    }
}
