/*
 * Loads the icon for packageInfo.c into packageInfo.a in the background, then sets it on iconView
 * on the UI thread.
 */
package com.tordalin.nowakelock;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

class LoadIconTask extends AsyncTask<Void, Void, Void> {
    final PackageInfoActivity activity;

    LoadIconTask(PackageInfoActivity activity) {
        this.activity = activity;
    }

    Void loadAppIcon(Void[] params) {
        PackageManager pkgManager = this.activity.getPackageManager();
        try {
            this.activity.packageInfo.a = pkgManager.getApplicationIcon(this.activity.packageInfo.c);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            this.activity.finish();
        }
        return null;
    }

    void showAppIcon(Void result) {
        this.activity.iconView.setImageDrawable(this.activity.packageInfo.a);
    }

    @Override
    protected Void doInBackground(Void[] params) {
        return loadAppIcon(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        showAppIcon(result);
    }
}
