/*
 * Base for runnable store tasks: each instance takes a sequential id when it is built, subclasses
 * name their kind through getType and do their work in execute, and run wraps that work with
 * listener start and finish callbacks and a running flag. Cancellation is only a flag that execute
 * can read.
 */
package com.calmetra.wmc.store.tasks;

/**
 * This class abstracts the store tasks that load catalogs, packages and purchases and perform
 * package actions (install, uninstall, restore and update)
 *
 */
public abstract class BasePackageTask implements Runnable {

    public static final int NO_ID = -1;
    private static int nextId = 0;
    private int id = 0;
    private TaskListener listener;
    private boolean running = false;
    private boolean cancelled = false;

    public BasePackageTask() {
        id = generateId();
    }

    /**
     * The counter is shared by all instances, and the first task gets 1. When the counter reaches
     * Integer.MAX_VALUE it resets, so the next id is 1 again; ids stay positive and never equal
     * NO_ID.
     */
    private int generateId() {
        if(nextId == Integer.MAX_VALUE) {
            nextId = 0;
        }
        return ++nextId;
    }

    public int getId() {
        return id;
    }

    public enum Type {
        INSTALL_PACKAGE,
        LOAD_CATALOG,
        LOAD_PACKAGE,
        LOAD_PURCHASES,
        RESTORE_PACKAGE,
        UNINSTALL_PACKAGE,
        UPDATE_PACKAGE
    }

    public abstract Type getType();

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * Only sets the flag; nothing here stops execute, so cancelling takes effect only where
     * execute checks isCancelled.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    protected abstract void execute();

    public boolean isRunning() {
        return running;
    }

    public boolean isExclusive() {
        return false;
    }

    @Override
    public void run() {
        if(listener != null) {
            listener.onTaskStarted(this);
        }

        running = true;
        execute();
        running = false;

        if(listener != null) {
            listener.onTaskFinished(this);
        }
    }
}
