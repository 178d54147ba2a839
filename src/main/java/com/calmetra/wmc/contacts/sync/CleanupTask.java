/*
 * A low-priority sync task that deletes disaggregated raw contacts through the shared sync data
 * source. Every instance equals every other and all share one hash code, so any equality-based
 * lookup treats two cleanup tasks as the same task.
 */
package com.calmetra.wmc.contacts.sync;

import com.calmetra.wmc.contacts.ContactsTask;

/**
 * Sync task that cleans up synced raw contacts.
 *
 */
public class CleanupTask extends ContactsTask
{
    private ContactsSyncDataSource syncManager;

    public CleanupTask(ContactsSyncDataSource operations)
    {
        syncManager = operations;
    }

    @Override
    protected TaskPriority getPriority()
    {
        return TaskPriority.LOW;
    }

    @Override
    protected void execute()
    {
        syncManager.deleteDisaggregatedRawContacts();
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
		return true;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + CleanupTask.class.hashCode();
		return result;
	}

	@Override
	public String toString()
	{
		return "AndroidContactsSyncCleanupTask";
	}
}
