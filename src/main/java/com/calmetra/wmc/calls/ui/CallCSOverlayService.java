/*
 * Supplies the overlay view and notification for one overlay slot of the shared OverlayService
 * machinery, and tracks whether that slot is showing in the shared visibleOverlays map under key
 * 3.
 */
package com.calmetra.wmc.calls.ui;

import androidx.core.app.NotificationCompat;

import com.calmetra.wmc.overlayengine.OverlayService;
import com.calmetra.wmc.overlayengine.OverlayView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Overlay service to deal with the call case
 */

public class CallCSOverlayService extends OverlayService {

    @Retention(RetentionPolicy.SOURCE)
    public @interface OverlayFlag {
    }

    public CallCSOverlayService() {
        super();
        logTag = CallCSOverlayService.class.getSimpleName();
    }

    /**
     * Reads the same key 3 that onDestroy resets, so it returns false once this service has been
     * destroyed.
     */
    public static boolean buildNotification() {
        return visibleOverlays.get(3);
    }

    @Override
    public OverlayView createOverlayView(@OverlayFlag int flag) {
        return new CallCsOverlayView(getApplicationContext());
    }

    @Override
    public NotificationCompat.Builder customizeNotification(NotificationCompat.Builder notificationBuilder) {
        return notificationBuilder;
    }

    @Override
    public void onDestroy() {
        visibleOverlays.put(3, false);
        super.onDestroy();
    }
}
