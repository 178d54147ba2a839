package com.calmetra.wmc.contacts.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service responsible for contact synchronization using a sync adapter.
 *
 */
public class ContactSyncService extends Service
{

    // Storage for an instance of the sync adapter
    private ContactsSyncAdapter syncAdapter;

    @Override
    public IBinder onBind(Intent intent)
    {
        // Get the object that allows external processes to call onPerformSync(). The object is created in the
        // base class code when the SyncAdapter constructors call super().
        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate()
    {
        // Created once in onCreate, so every onBind returns the binder of the same adapter
        // instance.
        syncAdapter = new ContactsSyncAdapter(this);
    }
}
