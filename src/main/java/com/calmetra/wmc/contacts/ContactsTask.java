/*
 * Base for Runnable contact jobs: run sets the thread priority from getPriority, tells an optional
 * TaskListener that the task started, calls execute and then reports the end. TaskPriority maps
 * its three levels onto the Java thread priority constants.
 */
package com.calmetra.wmc.contacts;

import unnamed.UiLog;

public abstract class ContactsTask implements Runnable {

    public enum TaskPriority {

        LOW (Thread.MIN_PRIORITY),
        NORMAL (Thread.NORM_PRIORITY),
        HIGH (Thread.MAX_PRIORITY);

        private int value;

        TaskPriority (int val)
        {
            value = val;
        }

        public int getValue ()
        {
            return value;
        }
    }

    private TaskListener listener;

    public void setListener (TaskListener l)
    {
        listener = l;
    }

    // nested and anonymous tasks are named after their enclosing class
    protected String getTaskName ()
    {
        // Example: an anonymous task declared inside ContactsCacheManager logs as
        // ContactsCacheManager.
        Class<?> clazz = (getClass ().getEnclosingClass () != null) ? getClass ().getEnclosingClass () : getClass ();

        return clazz.getSimpleName ();
    }

    @Override
    public void run ()
    {
        // The priority stays on the running thread after run returns.
        Thread.currentThread ().setPriority (getPriority ().getValue ());

        if ( listener != null )
        {
            listener.onTaskStarted (this);
        }

        UiLog.trace (getTaskName (), "run | Task started: " + toString ());

        execute ();

        UiLog.trace (getTaskName (), "run | Task ended: " + toString ());

        if ( listener != null )
        {
            listener.onTaskEnded (this);
        }
    }

    protected abstract TaskPriority getPriority ();

    protected abstract void execute ();

    public interface TaskListener {

        void onTaskStarted (ContactsTask task);

        void onTaskEnded (ContactsTask task);
    }
}
