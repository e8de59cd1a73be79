/*
 * Holds per-package settings that are stored as JSON and read by the hook module. Its boolean
 * flags choose which kinds of wake-up work are blocked for packageName.
 */
package com.tordalin.nowakelock.config;

public class WakeLockConfig {

    public String packageName;
    public boolean full;
    public boolean partial;
    public boolean sync;
    public boolean alarm;
    public boolean custom;

    /**
     * Equality compares the name and all five flags. hashCode uses only the name, which stays
     * consistent because equal objects share a name.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof WakeLockConfig) {
            WakeLockConfig c = (WakeLockConfig) o;
            return c.packageName.equals(packageName)
                    && c.full == full
                    && c.partial == partial
                    && c.sync == sync
                    && c.alarm == alarm
                    && c.custom == custom;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }
}
