/*
 * A low-priority task that creates missing raw contacts for one batch of local contact ids,
 * bounded by firstContactId and lastContactId. FullSyncRunnable builds these bounds from batches
 * of up to 20 sorted ids. Two tasks are equal when both bounds match, whatever data source they
 * hold.
 */
package com.calmetra.wmc.contacts.sync;

import com.calmetra.wmc.contacts.ContactsTask;

/**
 * Task responsible for performing a full synchronization session
 * between local Contacts database and Android Contacts Provider
 * for the contacts between the given first and last contact ids.
 *
 */
public class FullSyncTask extends ContactsTask
{
    private ContactsSyncDataSource syncManager;
    /**
     * Both bounds are real ids from the sorted list: the first and the last of the batch. Example:
     * with 25 sorted ids, the second task gets the 21st id and the 25th id.
     */
    private long firstContactId;
    private long lastContactId;

    public FullSyncTask(ContactsSyncDataSource operations, long firstContactId, long lastContactId)
    {
        this.syncManager = operations;
        this.firstContactId = firstContactId;
        this.lastContactId = lastContactId;
    }

    @Override
    protected TaskPriority getPriority()
    {
        return TaskPriority.LOW;
    }

    @Override
    protected void execute()
    {
        syncManager.createMissingRawContacts(firstContactId, lastContactId);
    }

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FullSyncTask other = (FullSyncTask) obj;
		if (firstContactId != other.firstContactId)
			return false;
		if (lastContactId != other.lastContactId)
			return false;
		return true;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Each 64-bit id is folded to 32 bits by XOR of its high and low halves before being mixed
		// with the prime 31.
		result = prime * result + (int) (firstContactId ^ (firstContactId >>> 32));
		result = prime * result + (int) (lastContactId ^ (lastContactId >>> 32));
		return result;
	}

	@Override
	public String toString()
	{
		return "AndroidContactsSyncFullSyncTask [mFirstContactId=" + firstContactId + ", mLastContactId=" + lastContactId + "]";
	}
    
}
