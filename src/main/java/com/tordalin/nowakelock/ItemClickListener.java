/*
 * Opens the detail screen for a tapped row. It passes the entry at the row's position in the
 * adapter's displayed list as the "package_info" extra.
 */
package com.tordalin.nowakelock;

import android.content.Intent;
import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final PackageListAdapter adapter;

    ItemClickListener(final PackageListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // getView writes the position into the tag each time a row is bound, so recycled rows
        // always carry their current position.
        int position = (int) view.getTag();
        Intent intent = new Intent(adapter.activity,
                PackageInfoActivity.class);
        intent.putExtra("package_info",
                adapter.displayedPackages.get(position));
        adapter.activity.startActivity(intent);
    }
}
