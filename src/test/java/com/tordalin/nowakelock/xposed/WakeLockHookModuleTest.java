/*
 * Loads the module as the Xposed host would: it reads the class name from the xposed_init asset,
 * creates that class and calls handleLoadPackage. Framework methods are then called through
 * XposedBridge.handleHookedMethod, so any hooks the module registered run around the real
 * Robolectric services. Each test saves the target's options with bx, the store the app writes.
 * Then it checks which wake locks are held, which syncs reach the content resolver and which
 * windows alarms get.
 */
package com.tordalin.nowakelock.xposed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SyncRequest;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.i.bx;

import com.tordalin.nowakelock.MainActivity;
import com.tordalin.nowakelock.config.WakeLockConfig;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The module started as the Xposed host starts it, its hooks called through the host stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WakeLockHookModuleTest {

    /**
     * Never installed; it exists only as a key in the saved configs.
     */
    static final String TARGET = "com.example.target";

    final Application app = RuntimeEnvironment.getApplication();
    final Account account = new Account("user", "com.example");

    /** Saves the target app's options as the app does. */
    WakeLockConfig saveTarget(boolean partial, boolean full, boolean sync, boolean alarm) {
        WakeLockConfig config = bx.a(app).a(TARGET);
        config.partial = partial;
        config.full = full;
        config.sync = sync;
        config.alarm = alarm;
        bx.a(app).a(config);
        return config;
    }

    void loadPackage(String packageName) throws Throwable {
        // The first line of the asset names the module class and trim drops surrounding spaces;
        // the cast fails if that class does not implement IXposedHookLoadPackage.
        BufferedReader init = new BufferedReader(new InputStreamReader(app.getAssets().open("xposed_init")));
        IXposedHookLoadPackage module = (IXposedHookLoadPackage) Class.forName(init.readLine().trim()).newInstance();
        XC_LoadPackage.LoadPackageParam param = new XC_LoadPackage.LoadPackageParam();
        param.packageName = packageName;
        param.classLoader = app.getClassLoader();
        module.handleLoadPackage(param);
    }

    /**
     * Calling through the bridge rather than directly lets registered hooks run before and after
     * the method; the returned value is whatever the hooks leave as the result.
     */
    static Object call(Object target, Class<?> type, String name, Class<?>[] types, Object... args) throws Throwable {
        return XposedBridge.handleHookedMethod(type.getMethod(name, types), target, args);
    }

    /**
     * Creates and acquires the lock through the bridge; timed uses acquire(long) with 60000 ms and
     * untimed the no-argument acquire, so both overloads are covered.
     */
    PowerManager.WakeLock acquire(int flags, String tag, boolean timed) throws Throwable {
        PowerManager.WakeLock lock = (PowerManager.WakeLock) call(app.getSystemService(PowerManager.class),
                PowerManager.class, "newWakeLock", new Class<?>[] {int.class, String.class}, flags, tag);
        if (timed) {
            call(lock, PowerManager.WakeLock.class, "acquire", new Class<?>[] {long.class}, 60000L);
        } else {
            call(lock, PowerManager.WakeLock.class, "acquire", new Class<?>[0]);
        }
        return lock;
    }

    @Test
    public void loadsTheSettingsTheAppSaved() throws Throwable {
        WakeLockConfig config = saveTarget(true, false, true, false);
        bx.a(app).d("Black.*");
        bx.a(app).e("White");
        loadPackage(TARGET);
        // The module is expected to hold a config equal to the saved one, and to have compiled
        // each list into patterns, one per line.
        assertEquals(config, WakeLockHookModule.configs.get(TARGET));
        assertTrue(WakeLockHookModule.customListEnabled);
        assertEquals("Black.*", WakeLockHookModule.blacklist.get(0).pattern());
        assertEquals("White", WakeLockHookModule.whitelist.get(0).pattern());
    }

    @Test
    public void marksItselfActiveAndLeavesAppsWithoutSettingsAlone() throws Throwable {
        // Loading the module into the app's own package is expected to make isXposedInstalled
        // return true; a package with no saved config keeps its wake locks.
        loadPackage("com.tordalin.nowakelock");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        assertTrue((Boolean) call(activity, MainActivity.class, "isXposedInstalled", new Class<?>[0]));
        assertTrue(acquire(PowerManager.PARTIAL_WAKE_LOCK, "any", false).isHeld());
    }

    @Test
    public void listsAndPartialOptionDecideWakeLocks() throws Throwable {
        saveTarget(true, false, false, false);
        // BlackTag matches the blacklist and is expected to be dropped although the whitelist
        // pattern also contains Black. WhiteTag is held despite the partial option. "other"
        // matches neither list and is blocked. The screen-dim lock passes because full is off.
        bx.a(app).d("Black");
        bx.a(app).e("Black|White");
        loadPackage(TARGET);
        assertFalse(acquire(PowerManager.PARTIAL_WAKE_LOCK, "BlackTag", false).isHeld());
        assertTrue(acquire(PowerManager.PARTIAL_WAKE_LOCK, "WhiteTag", false).isHeld());
        assertFalse(acquire(PowerManager.PARTIAL_WAKE_LOCK, "other", true).isHeld());
        assertTrue(acquire(PowerManager.SCREEN_DIM_WAKE_LOCK, "screen", false).isHeld());
    }

    @Test
    public void fullOptionBlocksScreenLocks() throws Throwable {
        saveTarget(false, true, false, false);
        loadPackage(TARGET);
        // With only full on, a timed screen-bright lock is not held, while a partial lock is.
        assertFalse(acquire(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "screen", true).isHeld());
        assertTrue(acquire(PowerManager.PARTIAL_WAKE_LOCK, "other", false).isHeld());
    }

    /**
     * Issues the three calls the sync option covers: one sync request, a periodic sync every 3600
     * seconds, and turning automatic sync on.
     */
    void syncCalls() throws Throwable {
        Class<?>[] requestSync = {Account.class, String.class, Bundle.class};
        call(null, ContentResolver.class, "requestSync", requestSync, account, "auth", new Bundle());
        call(null, ContentResolver.class, "addPeriodicSync", new Class<?>[] {Account.class, String.class,
                Bundle.class, long.class}, account, "auth", new Bundle(), 3600L);
        call(null, ContentResolver.class, "setSyncAutomatically", new Class<?>[] {Account.class, String.class,
                boolean.class}, account, "auth", true);
    }

    @Test
    public void syncOptionDropsSyncs() throws Throwable {
        saveTarget(false, false, true, false);
        loadPackage(TARGET);
        syncCalls();
        // The SyncRequest overload of requestSync is expected to be dropped as well.
        call(null, ContentResolver.class, "requestSync", new Class<?>[] {SyncRequest.class},
                new SyncRequest.Builder().setSyncAdapter(account, "auth").syncOnce().setExtras(new Bundle()).build());
        // None of the calls reached the resolver: no requests, no periodic syncs and automatic
        // sync still off.
        assertEquals(0, ShadowContentResolver.getStatus(account, "auth").syncRequests);
        assertTrue(ContentResolver.getPeriodicSyncs(account, "auth").isEmpty());
        assertFalse(ContentResolver.getSyncAutomatically(account, "auth"));
    }

    @Test
    public void syncsPassWithTheOptionOff() throws Throwable {
        saveTarget(true, false, false, false);
        loadPackage(TARGET);
        syncCalls();
        // With the sync option off, each call goes through once.
        assertEquals(1, ShadowContentResolver.getStatus(account, "auth").syncRequests);
        assertEquals(1, ContentResolver.getPeriodicSyncs(account, "auth").size());
        assertTrue(ContentResolver.getSyncAutomatically(account, "auth"));
    }

    @Test
    public void alarmOptionMakesExactAlarmsInexact() throws Throwable {
        saveTarget(false, false, false, true);
        loadPackage(TARGET);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        Class<?>[] set = {int.class, long.class, PendingIntent.class};
        // The three one-shot setters share one signature; each gets its own action so the alarms
        // stay separate instead of replacing one another.
        for (String method : new String[] {"set", "setExact", "setExactAndAllowWhileIdle"}) {
            call(alarms, AlarmManager.class, method, set, AlarmManager.RTC_WAKEUP, 1000L, intent(method));
        }
        call(alarms, AlarmManager.class, "setRepeating", new Class<?>[] {int.class, long.class, long.class,
                PendingIntent.class}, AlarmManager.RTC, 2000L, 60000L, intent("repeating"));
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // One-shot alarms, with an interval of 0, are expected to get a 300000 ms
            // (five-minute) window, while the repeating one keeps the heuristic window.
            if (alarm.getIntervalMs() == 0) {
                assertEquals(300000L, alarm.getWindowLengthMs());
            } else {
                assertEquals(ShadowAlarmManager.WINDOW_HEURISTIC, alarm.getWindowLengthMs());
            }
        }
        // All four alarms were scheduled: the option only widens their windows and drops none.
        assertEquals(4, shadowOf(alarms).getScheduledAlarms().size());
    }

    /**
     * Intents with different actions give different PendingIntents, even with the shared request
     * code 0, so AlarmManager keeps one alarm for each.
     */
    PendingIntent intent(String action) {
        return PendingIntent.getBroadcast(app, 0, new Intent(action), PendingIntent.FLAG_IMMUTABLE);
    }
}
