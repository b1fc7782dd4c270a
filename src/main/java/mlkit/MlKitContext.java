/*
 * Process-wide singleton that must be created once through initialize before getInstance or get
 * can be used. initialize takes the list returned by an e_2 built for
 * MlKitComponentDiscoveryService and adds the application Context and the new instance as c_2
 * values. It then builds an h_2 on the given executor. get resolves a class through that h_2 and
 * fails once this object is no longer the current instance.
 */
package mlkit;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;
import com.google.mlkit.common.internal.MlKitComponentDiscoveryService;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import U7.c_2;
import U7.g_2;
import U7.h_2;
import X2.e_2;
import app.launch.DispatchHandler;
import app.ui.adapter.ObfuscatedCallbackHolder;

public final class MlKitContext {

    public static final Object lock = new Object();

    public static MlKitContext instance = null;

    public h_2 componentRegistrar;

    public static MlKitContext getInstance() {
        synchronized (lock) {

            // Preconditions.checkState throws IllegalStateException if initialize has not run yet.
            Preconditions.checkState(instance != null, "MlKitContext has not been initialized");

            MlKitContext mlKitContext = instance;
            return Preconditions.checkNotNull(mlKitContext);
        }
    }

    public static MlKitContext initialize(Context context, Executor executor) {
        synchronized (lock) {

            // A second initialize throws IllegalStateException rather than replacing the existing
            // instance.
            Preconditions.checkState(instance == null, "MlKitContext is already initialized");

            MlKitContext mlKitContext = new MlKitContext();
            // Assigned before componentRegistrar exists, so until it is set below getInstance
            // already returns this object while get would fail its null check.
            instance = mlKitContext;
            Context applicationContext = context.getApplicationContext();
            // Falls back to the given context only when getApplicationContext returns null.
            if (applicationContext != null) {
                context = applicationContext;
            }
            e_2 componentDiscovery = new e_2(context, new ObfuscatedCallbackHolder(MlKitComponentDiscoveryService.class, 18));
            ArrayList discoveredRegistrars = componentDiscovery.H();
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            DispatchHandler dispatchHandler = g_2.t8;

            arrayList.addAll(discoveredRegistrars);

            arrayList2.add(c_2.c(context, Context.class));
            arrayList2.add(c_2.c(mlKitContext, MlKitContext.class));
            h_2 componentRuntime = new h_2(executor, arrayList, arrayList2, dispatchHandler);
            mlKitContext.componentRegistrar = componentRuntime;
            componentRuntime.i(true);
            return instance;
        }
    }

    public final Object get(Class cls) {

        // Compares identities, so this object stops working once instance refers to a different
        // one.
        Preconditions.checkState(instance == this, "MlKitContext has been deleted");
        Preconditions.checkNotNull(this.componentRegistrar);
        return this.componentRegistrar.a(cls);
    }

    public final Context getApplicationContext() {
        // Returns the Context registered in initialize, which is the application context whenever
        // one exists.
        return (Context) get(Context.class);
    }

}
