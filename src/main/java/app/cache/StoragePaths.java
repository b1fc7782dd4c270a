/*
 * ROOT_PATH is the external storage directory path plus a trailing slash, computed once at class
 * initialization.
 */
package app.cache;

import android.os.Environment;

public abstract class StoragePaths {
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/";
}
