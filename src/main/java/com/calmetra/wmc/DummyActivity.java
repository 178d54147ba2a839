/*
 * Keeps JoynService bound after the app's task is gone: onCreate binds the application context to
 * the service with BIND_AUTO_CREATE and finishes at once. The connection callbacks do nothing,
 * since only the binding is needed.
 */
package com.calmetra.wmc;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

/**
 * This Activity is only used to keep the service running when the application is destroyed.
 */
public class DummyActivity extends Activity {

    private static final String TAG = "DummyActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "Binding to bg service");
        // The binding goes through the application context, not this activity, so it is not
        // released when the activity finishes on the next line.
        getApplicationContext().bindService(
                new Intent(this, JoynService.class),
                new EmptyServiceConnection(),
                BIND_AUTO_CREATE
        );
        finish();
    }

    /**
     * Satisfies bindService, which requires a connection object.
     */
    public static class EmptyServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(
                ComponentName name,
                IBinder service
        ) {
            // Empty
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Empty
        }
    }
}
