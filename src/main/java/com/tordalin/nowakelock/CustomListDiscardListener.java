/*
 * Handles the do-not-save button of the unsaved-changes dialog: closes the dialog and finishes
 * CustomListActivity without saving the edits.
 */
package com.tordalin.nowakelock;

import android.content.DialogInterface;

class CustomListDiscardListener implements DialogInterface.OnClickListener {
    final CustomListActivity activity;

    CustomListDiscardListener(CustomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
