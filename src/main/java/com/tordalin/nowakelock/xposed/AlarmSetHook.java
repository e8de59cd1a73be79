/*
 * Takes over exact one-shot alarm calls. It skips the original with a null result, then schedules
 * through setWindow with the caller's type, trigger time and PendingIntent.
 */
package com.tordalin.nowakelock.xposed;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;

import de.robv.android.xposed.XC_MethodHook;

class AlarmSetHook extends XC_MethodHook {

    final WakeLockHookModule module;

    AlarmSetHook(final WakeLockHookModule module) {
        super();
        this.module = module;
    }

    /**
     * setWindow exists from KitKat on, and the module registers this hook only on that level or
     * newer.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        // Replace the exact alarm with one delivered inside a 5-minute window
        param.setResult(null);
        ((AlarmManager) param.thisObject).setWindow((Integer) param.args[0], (Long) param.args[1], 300000L,
                (PendingIntent) param.args[2]);
    }
}
