/*
 * Turns on MainActivity's refresh spinner. onResume posts it, and updateAppList turns the spinner
 * off when loading ends.
 */
package com.tordalin.nowakelock;

class ShowRefreshRunnable implements Runnable {
    final MainActivity activity;

    ShowRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshLayout.setRefreshing(true);
    }
}
