/*
 * A low-priority task that deletes all RCS raw contacts and their data through the shared sync
 * data source. All instances are equal and share one hash code. The sync executor drains its queue
 * before accepting one, so sync work still queued never runs.
 */
package com.calmetra.wmc.contacts.sync;

import com.calmetra.wmc.contacts.ContactsTask;

/**
 * Task responsible for wiping out all RCS rawcontacts and related data.
 *
 */
public class FullDeleteTask extends ContactsTask
{
    private ContactsSyncDataSource syncManager;

    public FullDeleteTask(ContactsSyncDataSource operations)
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
        syncManager.deleteAllRcsRawContacts();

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
		result = prime * result + FullDeleteTask.class.hashCode();
		return result;
	}

	@Override
	public String toString()
	{
		return "AndroidContactsSyncFullDeleteTask";
	}

}
