// Stand-in for the XXPermissions library (com.hjq.permissions), which is not in the build: only
// the permission check the app calls, doing the same check on the platform APIs.
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

public final class XXPermissions {

    private XXPermissions() {
    }

    /**
     * True when every permission is granted. MANAGE_EXTERNAL_STORAGE is all-files access from
     * API 30, and the read and write storage permissions below it.
     */
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if ("android.permission.MANAGE_EXTERNAL_STORAGE".equals(permission)) {
                if (Build.VERSION.SDK_INT >= 30) {
                    if (!Environment.isExternalStorageManager()) {
                        return false;
                    }
                } else if (!granted(context, "android.permission.READ_EXTERNAL_STORAGE")
                        || !granted(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    return false;
                }
            } else if (!granted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean granted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
