/*
 * Skips sync requests for the hooked package when its config has sync set, by setting a null
 * result before the original method runs.
 */
package com.tordalin.nowakelock.xposed;

import com.tordalin.nowakelock.config.WakeLockConfig;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

class RequestSyncHook extends XC_MethodHook {

    final WakeLockHookModule module;
    final XC_LoadPackage.LoadPackageParam loadParam;
    final WakeLockConfig config;

    RequestSyncHook(final WakeLockHookModule module, final XC_LoadPackage.LoadPackageParam loadParam) {
        super();
        this.module = module;
        this.loadParam = loadParam;
        // The config is fetched once when the hook is built, so it reflects the settings loaded
        // when this package was hooked.
        config = WakeLockHookModule.configs.get(loadParam.packageName);
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        if (config.sync) {
            param.setResult(null);
        }
    }
}
