/*
 * Holds the tag and flags given to newWakeLock, stored per lock by NewWakeLockHook for
 * WakeLockAcquireHook.
 */
package com.tordalin.nowakelock.xposed;

public class WakeLockInfo {

    public int flags;
    public String tag;

    public WakeLockInfo(final String tag, final int flags) {
        this.tag = tag;
        this.flags = flags;
    }
}
