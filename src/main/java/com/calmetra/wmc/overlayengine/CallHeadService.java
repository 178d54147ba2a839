/*
 * Overlay service for the call head: each overlay id it is asked to create gets a call head view,
 * and its foreground notification uses a call-head title, message and icon.
 */
package com.calmetra.wmc.overlayengine;

import androidx.core.app.NotificationCompat;

import com.galsavik.join.R;
import com.calmetra.wmc.themes.ThemeAttributes;

/**
 * Service responsible for creating the call head overlay.
 */
public class CallHeadService extends OverlayService {

    public CallHeadService() {
        logTag = "CallHeadService";
    }

    @Override
    public OverlayView createOverlayView(final int id) {
        // The id is ignored, so every create request builds a new view from the application
        // context.
        return new CallHeadView.Builder(getApplicationContext()).build();
    }

    @Override
    public NotificationCompat.Builder customizeNotification(final NotificationCompat.Builder builder) {
        builder.setContentTitle(getString(R.string.call_head_active));
        // The message string is a format whose single argument is the app name.
        builder.setContentText(String.format(getString(R.string.call_head_message), getString(R.string.app_name)));
        builder.setSmallIcon(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationIcon));
        return builder;
    }

    @Override
    public void onDestroy() {
        // Mark the call head overlay as no longer visible
        visibleOverlays.put(2, false);
        // The visibility flag is cleared before the base class destroys the overlays and stops the
        // service.
        super.onDestroy();
    }
}
