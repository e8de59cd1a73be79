package de.robv.android.xposed;

import android.app.ActivityThread;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Xposed framework: another package's preferences, read here through the running
 * process's context, since the app and the hooked process are one. reload() reads them.
 */
public class XSharedPreferences {

    private final String packageName;
    private final String fileName;
    private SharedPreferences prefs;

    public XSharedPreferences(String packageName, String fileName) {
        this.packageName = packageName;
        this.fileName = fileName;
    }

    public boolean makeWorldReadable() {
        return true;
    }

    public void reload() {
        try {
            prefs = ActivityThread.currentApplication().createPackageContext(packageName, 0)
                    .getSharedPreferences(fileName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
