package com.calmetra.wmc.contacts.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service to handle Account authentication. It instantiates the authenticator
 * and returns its IBinder.
 *
 */
public class AuthenticationService extends Service
{

    // Instance of the Authenticator class
    private ContactsAuthenticator authenticator;

    @Override
    public IBinder onBind(Intent intent)
    {
        // The authenticator is created in onCreate, which the platform runs before onBind, so it
        // is set by the time this returns.
        return authenticator.getIBinder();
    }

    @Override
    public void onCreate()
    {
        authenticator = new ContactsAuthenticator(this);
    }
}
