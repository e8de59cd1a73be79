/*
 * Handles OK on the list error dialog. It only dismisses the dialog, leaving CustomListActivity
 * open so the text can be corrected.
 */
package com.tordalin.nowakelock;

import android.content.DialogInterface;

class CustomListDismissListener implements DialogInterface.OnClickListener {
    final CustomListActivity activity;

    CustomListDismissListener(CustomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
