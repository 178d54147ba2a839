/*
 * Builds the polling set from contact numbers the same way CacheLoadedCapabilitiesTask builds its
 * list: account-scoped URIs filtered by isNumberAllowed. It passes the set to the peer API's
 * setPollingList and then starts polling on the manager's capability API with TECH_OPTIONS. All
 * manager access goes through the loader that launched the task.
 */
package com.calmetra.wmc.capabilities;

import com.dortatra.wcl.CapabilitiesDefinitions;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.uri.UriProvider;
import com.calmetra.wmc.utils.CoreApiProvider;

import java.util.HashSet;
import java.util.Set;

import unnamed.BaseRunnable;
import unnamed.ContactNumber;
import unnamed.UiLog;

/**
 * Task responsible to refresh the polling list.
 */
class RefreshPollingListTask extends BaseRunnable {

    private final ContactsCapabilitiesLoader loader;
    private final Set contacts;

    RefreshPollingListTask(ContactsCapabilitiesLoader loader, Set contacts) {
        this.loader = loader;
        this.contacts = contacts;
    }

    @Override
    public void run() {

        UriProvider uriProvider = UriManager.getInstance();

        Set<URI> pollingContacts = new HashSet<>();
        // The unchecked cast means an element that is not a ContactNumber fails with
        // ClassCastException inside this loop. The HashSet keeps only one copy when two numbers
        // produce equal URIs.
        for (ContactNumber number : (Set<ContactNumber>) contacts) {
            URI formatedNumber = uriProvider.makeUriForAccount(loader.manager.account, number.getValue());
            if (loader.manager.isNumberAllowed(formatedNumber)) {
                pollingContacts.add(formatedNumber);
            }
        }

        UiLog.debug(loader.manager.logTag, "refreshPollingList | Request start pooling list.");
        CoreApiProvider.getPeerApi().setPollingList(pollingContacts);
        loader.manager.capabilityApi.runPolling(CapabilitiesDefinitions.CapabilitiesTech.TECH_OPTIONS);
    }

}
