/*
 * Computes fixed storage paths and a token expiry once, when the class is first initialized. The
 * abstract class only holds these static constants.
 */
package storage;

import app.util2.AppContextHolder;

import android.os.Environment;

import com.ixvoro.quick.browser.BaseApplication;

import java.io.File;
import java.util.concurrent.TimeUnit;

public abstract class StoragePaths {
    public static final String sdCardRoot = Environment.getExternalStorageDirectory().getPath();
    public static final long tokenExpiryMs;
    public static final String androidDataPrefix;
    public static final String appPrefix;
    public static final String tokenTrucated;
    public static final String appDataBase;
    public static final String iconDir;

    static {
        String appDataRoot = Environment.getDataDirectory().getPath();
        // TimeUnit gives 10 × 60,000 = 600,000 ms.
        tokenExpiryMs = TimeUnit.MINUTES.toMillis(10);
        androidDataPrefix = sdCardRoot + "/Android/data/";
        appPrefix = appDataRoot + "/user/0/";
        tokenTrucated = "@TAG _TOKEN";
        BaseApplication application = BaseApplication.instance;
        // Needs AppContextHolder to supply a context at class load, since both this path and
        // iconDir use its package name or files directory.
        appDataBase = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + AppContextHolder.getAppContext().getPackageName();
        File cacheDir = AppContextHolder.getAppContext().getExternalFilesDir("icon");
        String cachePath = cacheDir != null ? cacheDir.getAbsolutePath() : null;
        // Uses the app's external files directory named icon when one is returned, and otherwise
        // builds appDataBase/icon by hand.
        iconDir = cachePath != null ? cachePath : (appDataBase + File.separator + "icon");
    }
}
