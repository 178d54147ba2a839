// Stand-in for com.google.android.gms.wearable.WearableListenerService (play-services-wearable,
// not served). Google Play services would bind to it to deliver Wear events; there is none on this
// host, so binding returns no interface.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }
}
