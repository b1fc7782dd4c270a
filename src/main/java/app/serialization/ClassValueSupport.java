/*
 * Checks once, at class load, whether java.lang.ClassValue can be loaded. Any Throwable from the
 * lookup counts as not available.
 */
package app.serialization;

public abstract class ClassValueSupport {
    // True when java.lang.ClassValue is available at runtime
    public static final boolean hasClassValue;

    static {
        boolean z;
        try {
            Class.forName("java.lang.ClassValue");
            z = true;
        } catch (Throwable unused) {
            z = false;
        }
        hasClassValue = z;
    }
}
