/*
 * Background job that runs ContactsCacheManager.doLoadContacts and is launched by loadContacts.
 */
package com.calmetra.wmc.contacts;

import unnamed.BaseRunnable;

class LoadContactsTask extends BaseRunnable {

    final ContactsCacheManager cacheManager;

    LoadContactsTask (ContactsCacheManager manager)
    {
        cacheManager = manager;
    }

    @Override
    public void run ()
    {
        cacheManager.doLoadContacts ();
    }
}
