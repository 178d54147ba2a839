package com.calmetra.libs.notifications;

/**
 * This is an implementation of {@link NotificationScheduler}. This is the default scheduler for a
 * notification controller.
 *
 * @see NotificationScheduler
 * @see NotificationController
 *
 * @hide
 */
class HandlerScheduler implements NotificationScheduler {

    final NotificationController controller;

    // constructor
    HandlerScheduler(NotificationController controller) {
        this.controller = controller;
    }

    @Override
    public void schedule(NotificationData data) {
        // hasMessages compares obj by identity, so there is at most one pending refresh per data
        // object. Repeated calls before it runs collapse into one, and it is sent with no delay.
        if (!controller.handler.hasMessages(NotificationController.REFRESH_NOTIFICATION, data)) {
            controller.handler.sendMessage(
                    controller.handler.obtainMessage(
                            NotificationController.REFRESH_NOTIFICATION, data));
        }
    }
}
