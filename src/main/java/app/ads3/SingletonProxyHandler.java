/*
 * Proxy handler that sends every call on the proxy to the same method on SdkInitializer.INSTANCE,
 * ignoring the proxy object. The arguments are copied into a new array, and a null array is passed
 * through as it is for methods that take no arguments.
 */
package app.ads3;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class SingletonProxyHandler implements InvocationHandler {
    @Override
    public final Object invoke(Object obj, Method method, Object[] objArr) throws IllegalAccessException,
            InvocationTargetException {
        SdkInitializer sdkInitializer = SdkInitializer.INSTANCE;
        return objArr != null ? method.invoke(sdkInitializer, Arrays.copyOf(objArr, objArr.length)) : method.invoke(sdkInitializer, null);
    }
}
