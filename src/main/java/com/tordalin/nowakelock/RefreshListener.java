/*
 * Starts a new LoadAppsTask on swipe-down. The result reaches MainActivity.updateAppList, which
 * clears the spinner.
 */
package com.tordalin.nowakelock;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MainActivity activity;

    RefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        new LoadAppsTask(this.activity).execute();
    }
}
