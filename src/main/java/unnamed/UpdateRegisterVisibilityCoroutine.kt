package unnamed

fun updateRegisterNotificationVisibility(hide: Boolean)
    {
        UiLog.debug("RegisterNotificationManager", "updateRegisterNotificationVisibility | hide=$hide")
        // Hiding is forced directly; showing instead recomputes from current register state.
        if (hide) {
            RegisterNotificationManager.setNotificationHiddenStatic(true)
        } else {
            RegisterNotificationManager.updateRegisterState()
        }
    }
