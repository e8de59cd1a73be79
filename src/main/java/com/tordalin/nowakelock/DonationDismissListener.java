/*
 * Calls DonationMessageHandler.releaseService whenever the progress dialog it is attached to is
 * dismissed, whatever dismissed it.
 */
package com.tordalin.nowakelock;

import android.content.DialogInterface;

class DonationDismissListener implements DialogInterface.OnDismissListener {
    final DonationMessageHandler handler;

    DonationDismissListener(DonationMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.handler.releaseService();
    }
}
