/*
 * Decides before each WakeLock.acquire whether the call may run, using the tag and flags that
 * NewWakeLockHook recorded for that lock. A blacklist match always blocks, and a whitelist match
 * then always allows; both are checked before the package's own flags. Otherwise, partial-only
 * locks follow config.partial and every other lock follows config.full.
 */
package com.tordalin.nowakelock.xposed;

import android.os.PowerManager;

import com.tordalin.nowakelock.config.WakeLockConfig;

import de.robv.android.xposed.XC_MethodHook;

class WakeLockAcquireHook extends XC_MethodHook {

    final WakeLockConfig config;
    final WakeLockHookModule module;

    WakeLockAcquireHook(final WakeLockHookModule module, WakeLockConfig config) {
        super();
        this.module = module;
        this.config = config;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        if (param.thisObject instanceof PowerManager.WakeLock) {
            PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) param.thisObject;
            WakeLockInfo info = WakeLockHookModule.wakeLockInfos.get(wakeLock);
            if (module.matchesAny(info.tag, WakeLockHookModule.blacklist)) {
                // Setting a null result stops acquire from running. Turning off reference counting
                // keeps a later release, which has no matching acquire, from being counted against
                // the lock.
                wakeLock.setReferenceCounted(false);
                param.setResult(null);
                return;
            }

            if (module.matchesAny(info.tag, WakeLockHookModule.whitelist)) {
                return;
            }

            // Partial wake lock without any screen-related flags
            if ((info.flags & PowerManager.PARTIAL_WAKE_LOCK) != 0 &&
                    (info.flags & (PowerManager.FULL_WAKE_LOCK | PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                            PowerManager.SCREEN_DIM_WAKE_LOCK)) == 0) {
                // For example, a lock made with PARTIAL_WAKE_LOCK alone is judged here. One made
                // with SCREEN_DIM_WAKE_LOCK goes to the else branch and is judged by config.full.
                if (config.partial) {
                    wakeLock.setReferenceCounted(false);
                    param.setResult(null);
                }
            } else {
                if (config.full) {
                    wakeLock.setReferenceCounted(false);
                    param.setResult(null);
                }
            }
        }
    }
}
