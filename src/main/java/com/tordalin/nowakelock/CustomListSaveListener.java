/*
 * Handles OK on the unsaved-changes dialog: dismisses it and calls saveList(true), which finishes
 * the activity only if both lists pass validation.
 */
package com.tordalin.nowakelock;

import android.content.DialogInterface;

class CustomListSaveListener implements DialogInterface.OnClickListener {
    final CustomListActivity activity;

    CustomListSaveListener(CustomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.saveList(true);
    }
}
