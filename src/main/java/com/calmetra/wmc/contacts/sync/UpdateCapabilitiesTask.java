/*
 * Applies capability results to synced raw contacts in one pass. It merges its own capabilities
 * with those of every UpdateCapabilitiesTask still queued, taking those tasks off the queue. It
 * then deletes raw contacts for numbers that are not RCS and updates those that are. Numbers are
 * keyed by their international form, converted with the current country code. Equality and hash
 * follow the capabilities collection, which the executor's queued check uses to drop a repeated
 * submission.
 */
package com.calmetra.wmc.contacts.sync;

import com.dortatra.wcl.PhoneNumberUtils;
import com.calmetra.wmc.capabilities.PeerCapabilities;
import com.calmetra.wmc.contacts.ContactsTask;
import com.calmetra.wmc.uri.UriManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Task responsible for updating the synced raw contacts according
 * to the given capabilities, together with the ones of any queued
 * "update capabilities" tasks.
 *
 */
public class UpdateCapabilitiesTask extends ContactsTask {
    private ContactsSyncDataSource syncManager;
    private Collection<PeerCapabilities> capabilities;

    public UpdateCapabilitiesTask(ContactsSyncDataSource operations, Collection<PeerCapabilities> capabilitiesSet) {
        this.syncManager = operations;
        this.capabilities = capabilitiesSet;
    }

    @Override
    protected TaskPriority getPriority() {
        return TaskPriority.LOW;
    }

    @Override
    protected void execute() {
        if (AndroidContactsSyncExecutor.getInstance().isIdle()) {
            return;
        }

        Set<UpdateCapabilitiesTask> interruptedTasks = new HashSet<UpdateCapabilitiesTask>();
        // Every queued UpdateCapabilitiesTask is moved into this set, so its updates are applied
        // here and it is never run on its own. Equal tasks collapse into one entry of the HashSet.
        AndroidContactsSyncExecutor.getInstance().moveTasksOfType(UpdateCapabilitiesTask.class, interruptedTasks);

        List<String> invalidNumbers = new ArrayList<String>();
        Map<String, PeerCapabilities> rcsNumbers = new HashMap<String, PeerCapabilities>();

        if (capabilities != null) {
            for (PeerCapabilities peerCapabilities : capabilities) {
                // Keying by international form merges differently written forms of the same number
                // into one entry.
                String number = PhoneNumberUtils.toInternationalFormat(peerCapabilities.getUri().getUsername(), UriManager.getInstance().getCountryCode());
                if (!peerCapabilities.getIsRcs()) {
                    invalidNumbers.add(number);
                    continue;
                }

                // A later entry for the same number overwrites an earlier one. Own capabilities
                // are read before the queued ones, so data from a queued task replaces this task's
                // data for that number.
                rcsNumbers.put(number, peerCapabilities);
            }
        }

        for (UpdateCapabilitiesTask pendingTask : interruptedTasks) {
            Collection<PeerCapabilities> updatedCapabilities = pendingTask.getCapabilities();
            // A queued task built with null capabilities contributes nothing.
            if (updatedCapabilities == null) {
                // No capabilities
                continue;
            }

            for (PeerCapabilities peerCapabilities : updatedCapabilities) {
                String number = PhoneNumberUtils.toInternationalFormat(peerCapabilities.getUri().getUsername(), UriManager.getInstance().getCountryCode());
                if (!peerCapabilities.getIsRcs()) {
                    invalidNumbers.add(number);
                    continue;
                }

                rcsNumbers.put(number, peerCapabilities);
            }
        }

        if (!invalidNumbers.isEmpty()) {
            // Delete raw contacts associated to non-rcs numbers
            String[] invalidNumbersArray = invalidNumbers.toArray(new String[invalidNumbers.size()]);
            // Raw contacts for non-RCS numbers are deleted before RCS numbers are updated.
            syncManager.deleteRcsRawContacts(invalidNumbersArray);
        }

        if (!rcsNumbers.isEmpty()) {
            // Each RCS number reaches the data source once, with the last PeerCapabilities read
            // for it.
            syncManager.updateCapabilities(rcsNumbers);
        }
    }

    public Collection<PeerCapabilities> getCapabilities() {
        return capabilities;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        UpdateCapabilitiesTask other = (UpdateCapabilitiesTask) obj;
        // Tasks built from equal collections compare equal; two null collections also count as
        // equal.
        if (capabilities != null) {
            return capabilities.equals(other.capabilities);
        } else {
            return other.capabilities == null;
        }
    }

    @Override
    public int hashCode() {
        return (capabilities == null) ? 0 : capabilities.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder numbers = new StringBuilder();
        if (capabilities != null) {
            for (PeerCapabilities peerCapabilities : capabilities) {
                // Usernames are appended with no separator between them; an entry with a null URI
                // prints as null.
                numbers.append(peerCapabilities.getUri() != null ? peerCapabilities.getUri().getUsername() : "null");
            }
        }

        return "AndroidContactsSyncUpdateCapabilitiesTask [numbers=" + numbers + "]";
    }

}
