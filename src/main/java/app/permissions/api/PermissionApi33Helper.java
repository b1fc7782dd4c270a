/*
 * Singleton with one DoNotInline method, getFlags, that returns the int from
 * com.hjq.permissions.a_2.y().
 */
package app.permissions.api;

import androidx.annotation.DoNotInline;

public final class PermissionApi33Helper {
    public static final PermissionApi33Helper INSTANCE = new PermissionApi33Helper();

    @DoNotInline
    public final int getFlags() {
        return com.hjq.permissions.a_2.y();
    }
}
