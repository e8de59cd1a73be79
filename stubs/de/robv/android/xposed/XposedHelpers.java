/*
 * Finds a declared method reflectively and adds the last argument as its callback in XposedBridge.
 */
package de.robv.android.xposed;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Stand-in for the Xposed framework: finds a method by reflection and records its callback.
 */
public class XposedHelpers {

    public static void findAndHookMethod(String className, ClassLoader classLoader, String methodName,
            Object... parameterTypesAndCallback) {
        int last = parameterTypesAndCallback.length - 1;
        // Unlike real Xposed, type-name strings fail here.
        Class<?>[] types = Arrays.copyOf(parameterTypesAndCallback, last, Class[].class);
        try {
            Method method = findClass(className, classLoader).getDeclaredMethod(methodName, types);
            XposedBridge.callbacks(method).add((XC_MethodHook) parameterTypesAndCallback[last]);
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError(className + "#" + methodName + Arrays.toString(types));
        }
    }

    /**
     * A nested class may be named with a dot, as in android.os.PowerManager.WakeLock.
     */
    private static Class<?> findClass(String className, ClassLoader classLoader) {
        String name = className;
        while (true) {
            try {
                return Class.forName(name, false, classLoader);
            } catch (ClassNotFoundException e) {
                int dot = name.lastIndexOf('.');
                if (dot < 0) {
                    throw new NoClassDefFoundError(className);
                }
                name = name.substring(0, dot) + '$' + name.substring(dot + 1);
            }
        }
    }
}
