/*
 * Tracks MainActivity's binding to the donation service. On connect it stores a Messenger for the
 * service, sets isBound and sends a message whose replyTo is replyMessenger, so replies reach
 * DonationMessageHandler. On disconnect it clears both.
 */
package com.tordalin.nowakelock;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class DonationServiceConnection implements ServiceConnection {
    final MainActivity activity;

    DonationServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    private void sendRegistration()
    {
        Message _msg = Message.obtain(null, 1, 0, 0);
        _msg.replyTo = activity.replyMessenger;

        try {
            activity.donationService.send(_msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        activity.donationService = new Messenger(service);
        activity.isBound = true;

        sendRegistration();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        activity.donationService = null;
        activity.isBound = false;
    }
}
