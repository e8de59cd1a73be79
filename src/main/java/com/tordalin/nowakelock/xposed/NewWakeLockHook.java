/*
 * Runs after each PowerManager.newWakeLock returns. It records the new lock's tag (second
 * argument) and flags (first argument) in the shared weak map that WakeLockAcquireHook looks up on
 * acquire.
 */
package com.tordalin.nowakelock.xposed;

import android.os.PowerManager;

import de.robv.android.xposed.XC_MethodHook;

class NewWakeLockHook extends XC_MethodHook {

    final WakeLockHookModule module;

    NewWakeLockHook(final WakeLockHookModule module) {
        super();
        this.module = module;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) {
        WakeLockHookModule.wakeLockInfos.put((PowerManager.WakeLock) param.getResult(),
                new WakeLockInfo((String) param.args[1], (Integer) param.args[0]));
    }
}
