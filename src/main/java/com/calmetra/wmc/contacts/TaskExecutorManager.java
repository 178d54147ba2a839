/*
 * Tracks ContactsTask jobs run on the executor from TaskExecutors.getContactsExecutor and relays
 * their start and end to registered listeners. executeTask makes this manager each task's
 * listener, so queuedTasks holds tasks that have started but not ended, while the executor queue
 * holds the waiting ones. isQueued and isIdle look at both, while the remove, move and drain
 * methods affect only waiting tasks.
 */
package com.calmetra.wmc.contacts;

import com.calmetra.wmc.utils.SynchronizedSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.TaskExecutors;
import unnamed.UiLog;

public abstract class TaskExecutorManager implements ContactsTask.TaskListener {

    private Set<ContactsTask.TaskListener> listeners;

    /**
     * Holds the tasks between onTaskStarted and onTaskEnded, that is, the ones running now.
     */
    private Set<ContactsTask> queuedTasks;

    protected String name;

    private ThreadPoolExecutor mExecutor;

    protected TaskExecutorManager (String name)
    {
        listeners = new SynchronizedSet<> ();
        queuedTasks = new SynchronizedSet<> ();
        this.name = name;
        mExecutor = TaskExecutors.getContactsExecutor ();
    }

    public void addListener (ContactsTask.TaskListener listener)
    {
        if ( listener != null )
        {
            listeners.add (listener);
        }
    }

    public void removeListener (ContactsTask.TaskListener listener)
    {
        if ( listener != null )
        {
            listeners.remove (listener);
        }
    }

    protected boolean isQueued (ContactsTask task)
    {
        return queuedTasks.contains (task) || mExecutor.getQueue ().contains (task);
    }

    protected void executeTask (ContactsTask task)
    {
        UiLog.trace (name, "execute | task=" + task);

        task.setListener (this);

        mExecutor.execute (task);
    }

    /**
     * Only a task still waiting in the queue can be removed; for a running task, false is returned
     * and the task carries on.
     */
    protected boolean cancelTask (Runnable task)
    {
        return mExecutor.remove (task);
    }

    public boolean isIdle ()
    {
        return queuedTasks.isEmpty () && mExecutor.getQueue ().isEmpty ();
    }

    public void removeTasksOfType (Class<? extends Runnable> when)
    {
        Iterator<Runnable> it = mExecutor.getQueue ().iterator ();

        while ( it.hasNext () )
        {
            if ( when.isInstance (it.next ()) )
            {
                it.remove ();
            }
        }
    }

    @Override
    public void onTaskEnded (ContactsTask task)
    {
        queuedTasks.remove (task);

        if ( !listeners.isEmpty () )
        {
            for ( ContactsTask.TaskListener l : listeners )
            {
                l.onTaskEnded (task);
            }
        }
    }

    /**
     * Discards every waiting task and reports whether there was at least one.
     */
    protected boolean drainQueue ()
    {
        return mExecutor.getQueue ().drainTo (new ArrayList<Runnable> ()) > 0;
    }

    public <T> void moveTasksOfType (Class<T> when, Collection<T> moveTo)
    {
        Iterator<Runnable> it = mExecutor.getQueue ().iterator ();

        while ( it.hasNext () )
        {
            Runnable r = it.next ();

            if ( when.isInstance (r) )
            {
                // The unchecked cast holds because isInstance has already matched r against when.
                moveTo.add ((T) r);
                it.remove ();
            }
        }
    }

    @Override
    public void onTaskStarted (ContactsTask task)
    {
        queuedTasks.add (task);

        if ( !listeners.isEmpty () )
        {
            for ( ContactsTask.TaskListener l : listeners )
            {
                l.onTaskStarted (task);
            }
        }
    }
}
