package unnamed;

/**
 * Calls the task on the activity
 */
class ControllerTask implements Runnable {

    final TaskHost mActivity;

    /**
     * Constructor
     *
     * @param activity
     *          The activity that hosts the task
     */
    ControllerTask(TaskHost activity) {
        mActivity = activity;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Each run calls finish(0) on the host given at construction.
        mActivity.finish(0);
    }

}
