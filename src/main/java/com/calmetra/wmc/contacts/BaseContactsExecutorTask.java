package com.calmetra.wmc.contacts;

import unnamed.UiLog;

/**
 * Abstract class that defines which tasks should run
 */
public abstract class BaseContactsExecutorTask implements Runnable {

    private TaskListener listener;

    /**
     * Maps each level onto the java.lang.Thread priority constants, which run() applies to the
     * executing thread.
     */
    public enum ThreadPriority {
        LOW(Thread.MIN_PRIORITY),
        NORMAL(Thread.NORM_PRIORITY),
        HIGH(Thread.MAX_PRIORITY),
        ;

        private int mValue;

        ThreadPriority(int mValue) {
            this.mValue = mValue;
        }

        public int value() {
            return mValue;
        }
    }

    public interface TaskListener {
        /**
         * Callback invoked when a task is started for being executed
         *
         * @param task Task being executed
         */
        public void onTaskStarted(BaseContactsExecutorTask task);

        /**
         * Callback invoked when a task is finished after being executed
         *
         * @param task Task that has been executed
         */
        public void onTaskEnded(BaseContactsExecutorTask task);
    }

    /**
     * Get task priority
     *
     * @return Current priority
     */
    protected abstract ThreadPriority getPriority();

    /**
     * Check if a task should run or not
     *
     * @return true if the task should run,false otherwise
     */
    public abstract boolean shouldRun();

    /**
     * Execute given task
     */
    protected abstract void execute();

    /**
     * Set task listener
     *
     * @param listener Task listener
     */
    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * Get current task name
     *
     * @return Current task name
     */
    protected String getTaskName() {
        // Nested and anonymous task classes log under their outer class's name rather than their
        // own.
        Class<?> clazz = getClass().getEnclosingClass() != null ? getClass().getEnclosingClass() : getClass();
        return clazz.getSimpleName();
    }

    @Override
    public void run() {
        // The priority stays on the thread after run() returns, so a pooled thread keeps it until
        // the next task sets its own.
        Thread.currentThread().setPriority(getPriority().value());

        if(listener != null)
            listener.onTaskStarted(this);

        UiLog.d(getTaskName(), "run | Task started: " + toString());

        // If execute() throws, the end log line and onTaskEnded are both skipped.
        execute();

        UiLog.d(getTaskName(), "run | Task ended: " + toString());

        if(listener != null)
            listener.onTaskEnded(this);
    }
}
