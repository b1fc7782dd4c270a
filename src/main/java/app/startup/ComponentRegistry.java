/*
 * Creates each Component class once and caches what it produces. discoverComponents keeps the
 * Bundle keys whose value equals a string resource and that name a Component class, then
 * initializes each one. initialize builds a component reflectively, creates every class its
 * dependencies() lists first, and stores the result in components. A shared in-progress set holds
 * the chain of classes being built, so a dependency loop is reported instead of recursing forever.
 */
package app.startup;

import errors.ComponentInitException;

import helpers.AdPriceHelper;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class ComponentRegistry {
    public static final Object lock = new Object();
    /**
     * volatile so the double-checked read in getInstance never sees a half-built registry.
     */
    public static volatile ComponentRegistry instance;
    public final Context appContext;
    /**
     * Despite its name, holds the Component classes found by discoverComponents, whether or not
     * they have been created yet.
     */
    public final HashSet initializedClasses;
    public final HashMap components;

    public ComponentRegistry(Context context) {
        this.appContext = context.getApplicationContext();
        this.initializedClasses = new HashSet();
        this.components = new HashMap();
    }

    public static ComponentRegistry getInstance(Context context) {
        if (instance == null) {
            Object obj = lock;
            synchronized (obj) {
                if (instance == null) {
                    instance = new ComponentRegistry(context);
                }
            }
        }
        return instance;
    }

    public final void discoverComponents(Bundle bundle) {
        String string = this.appContext.getString(2131951791);
        if (bundle != null) {
            try {
                HashSet inProgress = new HashSet();
                for (String str : bundle.keySet()) {
                    HashSet discovered = this.initializedClasses;
                    // Only keys whose value equals the resource string count; a missing or
                    // non-string value gives null, which equals never matches.
                    if (string.equals(bundle.getString(str, null))) {
                        Class<?> cls = Class.forName(str);
                        // Classes that do not implement Component are skipped without error.
                        if (Component.class.isAssignableFrom(cls)) {
                            discovered.add(cls);
                        }
                    }
                }
                Iterator it = this.initializedClasses.iterator();
                while (it.hasNext()) {
                    initialize((Class) it.next(), inProgress);
                }
            } catch (ClassNotFoundException e) {
                throw new ComponentInitException(e);
            }
        }
    }

    public final Object initialize(Class componentClass, HashSet inProgressSet) {
        try {
            if (AdPriceHelper.isTracingEnabled()) {
                Trace.beginSection(AdPriceHelper.sectionName(componentClass.getSimpleName()));
            }
            // A class already on the chain means a loop. For A depending on B and B on A, the
            // inner initialize(A) throws here, and each enclosing call wraps it again in
            // ComponentInitException through its catch.
            if (inProgressSet.contains(componentClass)) {
                throw new IllegalStateException("Cannot initialize " + componentClass.getName() + ". Cycle detected.");
            }
            HashMap map = this.components;
            if (!map.containsKey(componentClass)) {
                try {
                    // Marked before the constructor and dependencies run, so any recursion back to
                    // this class hits the check above.
                    inProgressSet.add(componentClass);
                    Component component = (Component) componentClass.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    List<Class> alist = component.dependencies();
                    if (!alist.isEmpty()) {
                        for (Class depClass : alist) {
                            if (!map.containsKey(depClass)) {
                                initialize(depClass, inProgressSet);
                            }
                        }
                    }
                    // create runs only after every listed dependency is in components.
                    Object comp = component.create(this.appContext);
                    inProgressSet.remove(componentClass);
                    map.put(componentClass, comp);
                    return comp;
                } catch (Throwable th) {
                    throw new ComponentInitException(th);
                }
            }
            return map.get(componentClass);
        } finally {
            Trace.endSection();
        }
    }
}
