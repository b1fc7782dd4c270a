/*
 * Static helpers that read the app's version code as a string and format a Locale as a language
 * tag.
 */
package mlkit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.gms.common.internal.GmsLogger;
import com.google.android.gms.common.util.PlatformVersion;

import java.util.Locale;

public abstract class CommonUtils {

    public static final GmsLogger LOGGER = new GmsLogger("CommonUtils", "");

    /**
     * When the package manager cannot find this package, the error is logged and "" is returned,
     * so callers must accept an empty version.
     */
    public static String getAppVersion(Context context) {
        try {

            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {

            String str = "Exception thrown when trying to get app version " + e.toString();
            LOGGER.e("CommonUtils", str);

            return "";
        }
    }

    public static String getLanguageTag(Locale locale) {
        // From Lollipop on, the platform's toLanguageTag is used, and older devices get a
        // hand-built tag. Empty country or variant parts are skipped. For example, en with US and
        // no variant gives "en-US", and en alone gives "en".
        if (PlatformVersion.isAtLeastLollipop()) {
            return locale.toLanguageTag();
        }
        StringBuilder sb = new StringBuilder(locale.getLanguage());
        if (!TextUtils.isEmpty(locale.getCountry())) {
            sb.append("-");
            sb.append(locale.getCountry());
        }
        if (!TextUtils.isEmpty(locale.getVariant())) {
            sb.append("-");
            sb.append(locale.getVariant());
        }
        return sb.toString();
    }
}
