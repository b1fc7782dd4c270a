/*
 * Supplies a per-install random UUID kept in shared preferences. It also defines a static
 * COMPONENT built from this class, references to MlKitContext and Context, and a
 * MediaFeatureFactory with mode 5.
 */
package mlkit;

import android.content.Context;

import java.util.UUID;

import U7.b_2;
import U7.c_2;
import U7.k;
import app.media.MediaFeatureFactory;

public final class InstanceIdProvider {
    public static final c_2 COMPONENT;
    public final Context context;

    static {
        b_2 componentBuilder = c_2.b(InstanceIdProvider.class);
        componentBuilder.a(k.c(MlKitContext.class));
        componentBuilder.a(k.c(Context.class));
        componentBuilder.g = new MediaFeatureFactory(5);
        COMPONENT = componentBuilder.b();
    }

    public InstanceIdProvider(Context context) {
        this.context = context;
    }

    /**
     * Synchronized on this instance, so two concurrent first calls cannot each create and return a
     * different id. apply writes to disk asynchronously, but the in-memory preferences see the new
     * value at once.
     */
    public final synchronized String getInstanceId() {
        String string = this.context.getSharedPreferences("com.google.mlkit.internal", 0).getString("ml_sdk_instance_id", null);
        if (string != null) {
            return string;
        }
        String string2 = UUID.randomUUID().toString();
        this.context.getSharedPreferences("com.google.mlkit.internal", 0).edit().putString("ml_sdk_instance_id", string2).apply();
        return string2;
    }
}
