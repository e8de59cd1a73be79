package de.robv.android.xposed;

/**
 * Stand-in for the Xposed framework: a callback run before and after a hooked method.
 */
public abstract class XC_MethodHook {

    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
    }

    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    }

    public static class MethodHookParam {
        public Object thisObject;
        public Object[] args;
        private Object result;
        boolean returnEarly;

        public Object getResult() {
            return result;
        }

        /**
         * Set before the call, the result skips the original method.
         */
        public void setResult(Object result) {
            this.result = result;
            returnEarly = true;
        }
    }
}
