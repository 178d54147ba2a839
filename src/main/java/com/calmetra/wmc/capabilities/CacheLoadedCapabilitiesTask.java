/*
 * Turns a set of contact numbers into account-scoped URIs, keeps only those the manager's
 * isNumberAllowed accepts, and passes the whole list to the capability API in one
 * retrieveCapabilitiesList call, with the manager as the receiver of the results. It reads only
 * the manager's account, logTag and capabilityApi fields and changes no manager state itself.
 */
package com.calmetra.wmc.capabilities;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.uri.UriProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.BaseRunnable;
import unnamed.ContactNumber;
import unnamed.UiLog;

class CacheLoadedCapabilitiesTask extends BaseRunnable {

    private final BaseCapabilitiesManager manager;
    private final Set contacts;

    CacheLoadedCapabilitiesTask(BaseCapabilitiesManager manager, Set contacts) {
        this.manager = manager;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        UriProvider uriProvider = UriManager.getInstance();

        // Parse phone numbers
        List<URI> normalizedContacts = new ArrayList<>();
        for (Object contact : contacts) {
            // Each element is cast to ContactNumber, so an element of any other type throws
            // ClassCastException and stops the task.
            URI formattedUri = uriProvider.makeUriForAccount(manager.account, ((ContactNumber) contact).getValue());
            if (manager.isNumberAllowed(formattedUri)) {
                normalizedContacts.add(formattedUri);
            }
        }

        UiLog.debug(manager.logTag, "onCacheLoaded | start to retrieve caps for: | size=" + normalizedContacts.size());
        manager.capabilityApi.retrieveCapabilitiesList(manager, normalizedContacts);
    }

}
