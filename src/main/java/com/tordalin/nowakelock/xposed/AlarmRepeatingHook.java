/*
 * Takes over the hooked setRepeating call. A null result stops the original method, and the same
 * type, start time, interval and PendingIntent are passed to setInexactRepeating.
 */
package com.tordalin.nowakelock.xposed;

import android.app.AlarmManager;
import android.app.PendingIntent;

import de.robv.android.xposed.XC_MethodHook;

class AlarmRepeatingHook extends XC_MethodHook {

    final WakeLockHookModule module;

    AlarmRepeatingHook(final WakeLockHookModule module) {
        super();
        this.module = module;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        param.setResult(null);
        ((AlarmManager) param.thisObject).setInexactRepeating((Integer) param.args[0],
                (Long) param.args[1], (Long) param.args[2], (PendingIntent) param.args[3]);
    }
}
