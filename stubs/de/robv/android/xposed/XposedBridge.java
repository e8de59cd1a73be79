package de.robv.android.xposed;

import android.app.ActivityThread;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the Xposed framework: its log and the host's part, which calls hooked methods with
 * their callbacks. Hooks live as long as the process, here the running Application.
 */
public class XposedBridge {

    private static final Map<Object, Map<Member, List<XC_MethodHook>>> processHooks = new WeakHashMap<>();

    public static void log(String text) {
        Log.i("Xposed", text);
    }

    static synchronized List<XC_MethodHook> callbacks(Member method) {
        Object process = ActivityThread.currentApplication();
        Map<Member, List<XC_MethodHook>> hooks = processHooks.get(process);
        if (hooks == null) {
            hooks = new HashMap<>();
            processHooks.put(process, hooks);
        }
        List<XC_MethodHook> callbacks = hooks.get(method);
        if (callbacks == null) {
            callbacks = new ArrayList<>();
            hooks.put(method, callbacks);
        }
        return callbacks;
    }

    /**
     * Calls a method as the host would once it is hooked: the before-callbacks, then the original
     * unless a result was set, then the after-callbacks.
     */
    public static Object handleHookedMethod(Member method, Object thisObject, Object[] args) throws Throwable {
        List<XC_MethodHook> callbacks = new ArrayList<>(callbacks(method));
        XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
        param.thisObject = thisObject;
        param.args = args;
        for (XC_MethodHook callback : callbacks) {
            callback.beforeHookedMethod(param);
            if (param.returnEarly) {
                break;
            }
        }
        if (!param.returnEarly) {
            try {
                param.setResult(((Method) method).invoke(thisObject, param.args));
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
        for (XC_MethodHook callback : callbacks) {
            callback.afterHookedMethod(param);
        }
        return param.getResult();
    }
}
