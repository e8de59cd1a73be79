/*
 * Receives the donation service's replies sent to MainActivity.replyMessenger, and drives the
 * progress dialog, the toasts and s.a from them. Code 258 shows the dialog; 257, 259 and 260 end
 * the exchange and unbind through releaseService.
 */
package com.tordalin.nowakelock;

import android.os.Handler;
import android.os.Message;
import android.support.v4.i.s;
import android.widget.Toast;

class DonationMessageHandler extends Handler {
    final MainActivity activity;

    DonationMessageHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Unbinding a connection that is not bound throws, hence the guard. Clearing isBound makes
     * later calls, including MainActivity.onStop, skip unbinding. In case 257 the dialog's dismiss
     * listener may call this too, and the guard turns the second call into a no-op.
     */
    final void releaseService() {
        if (this.activity.connection != null && this.activity.isBound) {
            this.activity.unbindService(this.activity.connection);
            this.activity.isBound = false;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 257:
                s.a(428410372);
                if (this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                    Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.donation_enabled), 0).show();
                }
                releaseService();
                return;
            case 258:
                this.activity.progressDialog.show();
                // The listener is attached here, so any later dismissal of this dialog also
                // releases the service.
                this.activity.progressDialog.setOnDismissListener(new DonationDismissListener(this));
                return;
            case 259:
                s.a(0);
                this.activity.progressDialog.dismiss();
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.donation_failed), 1).show();
                releaseService();
                return;
            case 260:
                s.a(0);
                this.activity.progressDialog.dismiss();
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.donation_retry), 1).show();
                releaseService();
                return;
            default:
                super.handleMessage(msg);
                return;
        }
    }
}
