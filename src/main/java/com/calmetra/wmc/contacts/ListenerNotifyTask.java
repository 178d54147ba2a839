/*
 * Background job that delivers one onContactsChanged call to a single listener; addListenerToCache
 * launches it for listeners added while the cache is ready.
 */
package com.calmetra.wmc.contacts;

import unnamed.BaseRunnable;
import unnamed.ConfigListener;

class ListenerNotifyTask extends BaseRunnable {

    final BaseContactsCache owner;
    final ConfigListener listener;

    ListenerNotifyTask (BaseContactsCache owner, ConfigListener listener)
    {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run ()
    {
        if ( listener != null )
        {
            listener.onContactsChanged ();
        }
    }
}
