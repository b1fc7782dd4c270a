package testing;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host as Android is: a service of a package that isn't installed (Play services here) can't be bound.
 * Robolectric binds any service and answers with no binder, which no device does.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowHostContext extends ShadowContextImpl {

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        String target = intent.getPackage() != null ? intent.getPackage()
                : intent.getComponent() != null ? intent.getComponent().getPackageName() : null;
        if (target != null) {
            try {
                RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(target, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return super.bindService(intent, connection, flags);
    }
}
