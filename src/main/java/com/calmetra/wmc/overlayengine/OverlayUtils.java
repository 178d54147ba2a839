/*
 * Static entry points that start, show and stop the two overlay services: CallHeadService under id
 * 2 and CallCSOverlayService under id 3. Every call does nothing unless overlay drawing is
 * permitted. A show request made while permissions are being updated destroys that overlay instead
 * of showing it.
 */
package com.calmetra.wmc.overlayengine;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.calls.ui.CallCSOverlayService;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.UiLog;

public class OverlayUtils {

    /**
     * Show an overlay
     *
     * @param service The overlay
     */
    private static void showOverlay(Class<? extends OverlayService> service, int id) {
        if (PermissionUtils.isPermissionsUpdating()) {
            UiLog.debug(
                    OverlayUtils.class.getSimpleName(),
                    "showOverlay. "
                            + "App is asking for permissions! "
                            + "Returning without showing overlay '"
                            + service.getSimpleName()
                            + "' with id = "
                            + id);
            // Destroys the overlay with this id rather than leaving it in place while the
            // permission flow runs.
            OverlayService.destroyOverlay(service, id);
            return;
        }
        OverlayService.showOverlay(service, id);
    }

    public static class CallHeadOverlay {

        /**
         * This overload passes the call URI to the service; the no-argument overload below creates
         * the overlay without one.
         */
        public static void startCallHeadOverlay(URI uri) {
            if (PermissionUtils.canDrawOverlays()) {
                OverlayService.createOverlay(CallHeadService.class, 2, uri);
            }
        }

        public static void stopCallHeadOverlay() {
            if (PermissionUtils.canDrawOverlays()) {
                OverlayService.destroyOverlay(CallHeadService.class, 2);
            }
        }

        public static void showCallHeadOverlay() {
            if (PermissionUtils.canDrawOverlays()) {
                showOverlay(CallHeadService.class, 2);
            }
        }

        public static void startCallHeadOverlay() {
            if (PermissionUtils.canDrawOverlays()) {
                OverlayService.createOverlay(CallHeadService.class, 2);
            }
        }

    }

    public static class CallCSOverlay {
        public static void startCallCSOverlay(URI uri) {
            if (PermissionUtils.canDrawOverlays()) {
                OverlayService.createOverlay(CallCSOverlayService.class, 3, uri);
            }
        }

        public static void showCallCSOverlay() {
            if (PermissionUtils.canDrawOverlays()) {
                showOverlay(CallCSOverlayService.class, 3);
            }
        }

        public static void stopCallCSOverlay() {
            // Stopping also requires CallCSOverlayService.buildNotification() to return true;
            // otherwise destroyOverlay is not called.
            if (PermissionUtils.canDrawOverlays() && CallCSOverlayService.buildNotification()) {
                OverlayService.destroyOverlay(CallCSOverlayService.class, 3);
            }
        }
    }
}
