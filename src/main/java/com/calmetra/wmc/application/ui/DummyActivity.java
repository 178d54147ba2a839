package com.calmetra.wmc.application.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.calmetra.wmc.application.JoynService;
import com.calmetra.wmc.overlayengine.CallHeadService;
import com.calmetra.wmc.overlayengine.OverlayService;

/**
 * Dummy empty activity. This activity will just handle the service binding
 */
public class DummyActivity extends Activity {

    /**
     * bindService requires a connection object; its callbacks are not needed here.
     */
    public static class EmptyServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("DummyActivity", "Binding to bg service");
        Intent serviceIntent = null;
        // A missing extra or any unrecognised value falls to the default branch, which uses
        // JoynService.
        final String keepServiceClass = getIntent().hasExtra(
                ".intent.extra.EXTRA_KEEP_SERVICE") ? getIntent().getStringExtra(
                ".intent.extra.EXTRA_KEEP_SERVICE") : "";
        // Create the intent according to the passed parameter
        switch (keepServiceClass) {
            case "CallHeadService":
                serviceIntent = new Intent(this, CallHeadService.class);
                break;
            case "OverlayService":
                serviceIntent = new Intent(this, OverlayService.class);
                break;
            case "JoynService":
            default:
                serviceIntent = new Intent(this, JoynService.class);
                // Only the JoynService case starts the service (as a foreground service) before
                // binding; the other two services are only bound.
                androidx.core.content.ContextCompat.startForegroundService(this, serviceIntent);
                break;
        }
        // Bind to the service and finish executing
        getApplicationContext().bindService(serviceIntent, new EmptyServiceConnection(),
                Context.BIND_AUTO_CREATE);
        // Finishes right after binding, so this activity never shows content.
        finish();
    }
}
