/*
 * Singleton with one DoNotInline method, getFlags, that returns the int from
 * com.hjq.permissions.a_2.b().
 */
package app.permissions.api;

import androidx.annotation.DoNotInline;

public final class PermissionApi30Helper {
    public static final PermissionApi30Helper INSTANCE = new PermissionApi30Helper();

    @DoNotInline
    public final int getFlags() {
        return com.hjq.permissions.a_2.b();
    }
}
