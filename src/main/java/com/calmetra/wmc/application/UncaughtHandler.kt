/*
 * Handles a crash by logging the full stack trace with app details, optionally scheduling a
 * relaunch, and then ending the process. A restart through the splash screen is scheduled only
 * when the application is set and the app is in the foreground; otherwise the process simply
 * exits.
 */
package com.calmetra.wmc.application

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.calmetra.wmc.application.ui.SplashScreenActivity
import com.calmetra.wmc.appstate.AppStateManager
import com.calmetra.wmc.utils.AppUtils
import java.io.PrintWriter
import java.io.StringWriter
import kotlin.system.exitProcess
import unnamed.UiLog

class UncaughtHandler(private val controller: WmcApplicationController) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, e: Throwable) {
        val errors = StringWriter()
        // The trace is rendered into a string so it fits into a single log message.
        e.printStackTrace(PrintWriter(errors))
        UiLog.e(
            "WmcApplicationController",
            "UncaughtExceptionHandler | uncaughtException | Exception caught. version=${AppUtils.getAppDetails()} | exception:\n $errors"
        )

        controller.application?.also {
            AppStateManager.getInstance().apply {
                if (isInForeground) {
                    UiLog.e("WmcApplicationController", "UncaughtExceptionHandler | uncaughtException |onForeground", e)
                    val mPendingIntent =
                        PendingIntent.getActivity(
                            controller.application, 192837,
                            Intent(controller.application, SplashScreenActivity::class.java),
                            PendingIntent.FLAG_ONE_SHOT
                        )
                    val mgr = controller.application.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    // The alarm is held by the system rather than this process, so it fires about
                    // 500 ms later even though the process exits right after, waking the device if
                    // needed.
                    mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 500, mPendingIntent)
                }
            }
        }

        exitProcess(2)
    }
}
