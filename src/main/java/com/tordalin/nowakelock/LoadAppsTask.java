/*
 * Loads the installed apps off the UI thread for MainActivity. doInBackground builds a sorted list
 * of r items with label b, icon a and package name c, and passes the set of installed package
 * names to bx.a(activity).a. onPostExecute then hands the list to updateAppList on the UI thread,
 * which also stops the refresh spinner.
 */
package com.tordalin.nowakelock;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.i.bx;
import android.support.v4.i.r;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LoadAppsTask extends AsyncTask<Void,Void,List<r>>
{
    MainActivity activity;

    public LoadAppsTask(MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    protected List<r> loadInstalledApps(Void[] params)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Defaults to false, so system apps stay hidden until the preference is set.
        boolean showSystem = prefs.getBoolean("show_system_apps", false);
        PackageManager pkgManager = activity.getPackageManager();
        // Flags 0 asks for no extra package details; only packageName and applicationInfo are read
        // below.
        List<PackageInfo> pkgs = pkgManager.getInstalledPackages(0);
        List<r> installed_packages = new ArrayList<r>();
        Set<String> package_set = new HashSet<String>();

        // List installed apps
        for (int i = 0; i < pkgs.size(); i++) {
            PackageInfo pkg = pkgs.get(i);
            // Added before the system filter, so the set passed to bx holds every installed
            // package even when system apps are left out of the list.
            package_set.add(pkg.packageName);

            if (!showSystem) {
                if ((pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                    continue;
            }

            r app = new r();
            app.b = pkgManager.getApplicationLabel(pkg.applicationInfo).toString();
            app.a = pkgManager.getApplicationIcon(pkg.applicationInfo);
            app.c = pkg.packageName;
            installed_packages.add(app);
        }

        Collections.sort(installed_packages);

        // Update package list
        bx.a(activity).a(package_set);

        return installed_packages;
    }

    protected void publishApps(List<r> packageList)
    {
        activity.updateAppList(packageList);
    }

    @Override
    protected List<r> doInBackground(Void[] params)
    {
        return loadInstalledApps(params);
    }

    @Override
    protected void onPostExecute(List<r> result)
    {
        publishApps(result);
    }

}
