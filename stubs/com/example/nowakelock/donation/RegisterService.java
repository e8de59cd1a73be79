package com.example.nowakelock.donation;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Stand-in for the separate donation app's RegisterService, which can't be had here. It answers
 * every registration (message 1) with 259: not a donor. Always unpaid.
 */
public class RegisterService extends Service {

    private final Messenger messenger = new Messenger(new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && msg.replyTo != null) {
                try {
                    msg.replyTo.send(Message.obtain(null, 259));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
