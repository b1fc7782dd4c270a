/*
 * String consumer that forwards its stored first value, the received string and the constant 3 to
 * c_2.g from the Glide package.
 */
package app.ads3;

import com.bumptech.glide.c_2;

import app.util2.SharedStatementPool;

public final class GlideLoadTask extends SharedStatementPool {
    @Override
    public final void accept(String str) {
        String str2 = (String) this.first;
        c_2.g(str2, str, 3);
    }

    public GlideLoadTask(Object obj, Object obj2, Object obj3) {
        super(obj, obj2, obj3);
    }
}
