package com.dortatra.wcl.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.dortatra.wcl.ReportManagerAPI;

/**
 * The service other apps of the SDK bind to (IPCBoundClient) to redirect their API calls to this
 * app's engine. Redirection needs the engine's shared memory channels; without them registration
 * and exchange are refused, and keep alives are answered with the service's time.
 */
public class IPCBoundService extends Service {

    private static final String TAG = "COMLib.IPCBoundService";

    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            final IMessage.MessageType type = IMessage.MessageType.fromInt(msg.what);
            if (type == null || msg.replyTo == null) {
                super.handleMessage(msg);
                return;
            }
            IMessage reply = null;
            switch (type) {
                case REGISTER:
                    reply = new MessageRegisterAck(false, -1, -1);
                    break;
                case START_EXCHANGE:
                    reply = new MessageStartExchangeAck(false);
                    break;
                case KEEP_ALIVE:
                    reply = new MessageKeepAliveAck(System.currentTimeMillis());
                    break;
                default:
                    break;
            }
            if (reply != null) {
                try {
                    msg.replyTo.send(reply.serialize());
                } catch (RemoteException e) {
                    ReportManagerAPI.debug(TAG, "client gone | " + e);
                }
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }
}
