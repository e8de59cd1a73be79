/*
 * Handles OK on the warning dialog from showXposedWarning: dismisses the dialog and finishes
 * MainActivity.
 */
package com.tordalin.nowakelock;

import android.content.DialogInterface;

class MainExitListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainExitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
