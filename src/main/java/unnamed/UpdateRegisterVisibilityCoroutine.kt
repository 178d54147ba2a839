/*
 * Passes a hide flag from a coroutine block to RegisterNotificationManager. The class stores the
 * flag, and its invoke hands it to updateRegisterNotificationVisibility, which makes exactly one
 * of two manager calls.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Launched by RegisterNotificationManager.updateNotificationVisibility (written there as
 * NotificationVisibilityCoroutine).
 */
class UpdateRegisterVisibilityCoroutine(private val hide: Boolean) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = updateRegisterNotificationVisibility(hide)
}

fun updateRegisterNotificationVisibility(hide: Boolean)
    {
        UiLog.debug("RegisterNotificationManager", "updateRegisterNotificationVisibility | hide=$hide")
        // The branches exclude each other, so a hidden state only notifies and never calls
        // updateRegisterStateNotification.
        if (hide) {
            RegisterNotificationManager.`access$notifyRegisterNotificationUpdate`(RegisterNotificationManager.INSTANCE, true)
        } else {
            RegisterNotificationManager.`access$updateRegisterStateNotification`(RegisterNotificationManager.INSTANCE)
        }
    }
