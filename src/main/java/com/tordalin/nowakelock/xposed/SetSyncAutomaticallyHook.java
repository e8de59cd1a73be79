/*
 * When the package's config has sync set, it rewrites the boolean argument of setSyncAutomatically
 * to false. The call still runs, but it turns automatic sync off.
 */
package com.tordalin.nowakelock.xposed;

import com.tordalin.nowakelock.config.WakeLockConfig;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

class SetSyncAutomaticallyHook extends XC_MethodHook {

    final WakeLockHookModule module;
    final XC_LoadPackage.LoadPackageParam loadParam;
    final WakeLockConfig config;

    SetSyncAutomaticallyHook(final WakeLockHookModule module, final XC_LoadPackage.LoadPackageParam loadParam) {
        super();
        this.module = module;
        this.loadParam = loadParam;
        config = WakeLockHookModule.configs.get(loadParam.packageName);
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        if (config.sync) {
            // Index 2 is the boolean in the (Account, String, boolean) signature that
            // WakeLockHookModule hooks.
            param.args[2] = false;
        }
    }
}
