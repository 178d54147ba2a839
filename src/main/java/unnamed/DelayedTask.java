package unnamed;

/**
 * Pairs an action with the delay before it runs. Neither field changes after construction.
 */
class DelayedTask {

    private int delay;
    private Runnable action;

    /**
     * Default constructor.
     *
     * @param delay Delay to execute the task
     * @param task  Action to perform
     */
    DelayedTask(int delay, Runnable task) {
        this.delay = delay;
        action = task;
    }

    /**
     * Gets the action to perform.
     *
     * @return Action to perform
     */
    Runnable getAction() {
        return action;
    }

    /**
     * Gets the delay to execute the task.
     *
     * @return Delay to execute the task
     */
    int getDelay() {
        return delay;
    }
}
