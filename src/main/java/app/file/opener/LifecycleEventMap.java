/*
 * Maps each androidx Lifecycle.Event ordinal to a case number from 1 to 5 for use in a switch;
 * events that are not listed keep the array default of 0.
 */
package app.file.opener;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleEventMap {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        int[] mapping = new int[Lifecycle.Event.values().length];
        // Each entry sits in its own try block. If an event constant is absent from the runtime
        // library, the NoSuchFieldError skips only that entry instead of failing class
        // initialization.
        try {
            mapping[Lifecycle.Event.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[Lifecycle.Event.ON_PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[Lifecycle.Event.ON_RESUME.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[Lifecycle.Event.ON_STOP.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[Lifecycle.Event.ON_DESTROY.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = mapping;
    }
}
