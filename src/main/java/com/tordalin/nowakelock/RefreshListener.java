package com.tordalin.nowakelock;

import android.support.v4.widget.bm;

class RefreshListener implements bm {
    final MainActivity activity;

    RefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        new LoadAppsTask(this.activity).execute(new Void[0]);
    }
}
