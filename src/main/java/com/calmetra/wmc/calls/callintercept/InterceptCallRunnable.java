/*
 * Runs placeIpCall on the UI handler, using the fields and flags of an InterceptCallTask.
 */
package com.calmetra.wmc.calls.callintercept;

class InterceptCallRunnable implements Runnable {

    final InterceptCallTask task;

    InterceptCallRunnable(InterceptCallTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        CallInterceptor.placeIpCall(task.context, task.uri, task.restoreSetting, task.notifyOnly);
    }

}
