package com.tordalin.nowakelock;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class ItemClickListener implements View.OnClickListener {

    final PackageListAdapter adapter;

    ItemClickListener(final PackageListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The tag is the row position set in getView, so it indexes the list currently on display.
     */
    @Override
    public void onClick(View view) {
        int i = (int) view.getTag();
        Intent i2 = new Intent(adapter.activity,
                PackageInfoActivity.class);
        // The item is passed as a Serializable extra, so its class must implement Serializable or
        // this cast fails.
        i2.putExtra("package_info",
                (Serializable) adapter.displayedPackages.get(i));
        adapter.activity.startActivity(i2);
    }
}
