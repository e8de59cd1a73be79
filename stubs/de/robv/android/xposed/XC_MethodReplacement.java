package de.robv.android.xposed;

/**
 * Stand-in for the Xposed framework: hooks that replace a method.
 */
public class XC_MethodReplacement {

    public static XC_MethodHook returnConstant(final Object result) {
        return new XC_MethodHook() {
            @Override
            protected void beforeHookedMethod(MethodHookParam param) {
                param.setResult(result);
            }
        };
    }
}
