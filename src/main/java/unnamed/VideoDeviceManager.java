/*
 * Holds one shared list of cameras and tells the core which kinds of video capture the account may
 * use. The static block runs once, when the class is first used: it listens for permission changes
 * if the camera permission is missing, adjusts the account filter, subscribes to configuration of
 * the active and primary accounts, then lists cameras. Later permission changes and full
 * configuration updates list the cameras again and recompute the capture mode. Each refresh
 * replaces the static camera list as a whole rather than editing it.
 */
package unnamed;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.Nullable;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Configuration;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.capabilities.BaseAccountCapabilities;
import com.calmetra.wmc.capabilities.AccountCapabilities;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.utils.PermissionUtils;
import com.dortatra.wcl.sdk.media.session.VideoCaptureSessionFactory;
import com.dortatra.wcl.sdk.media.session.VideoDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public final class VideoDeviceManager implements PermissionUtils.PermissionListener, AccountListener, ConfigurationCache.ConfigChangedListener {
   public static final VideoDeviceManager INSTANCE = new VideoDeviceManager();
   /**
    * Starts empty, so getCameraCount returns 0 and hasCameras returns false until the first
    * refresh.
    */
   private static List<? extends VideoDeviceInfo> cameras = new ArrayList<>();

   private final List<VideoDeviceInfo> fetchCameras() {
      List<VideoDeviceInfo> list = VideoCaptureSessionFactory.enumerate();
      // A null from enumerate becomes an empty list, so cameras is never null and readers need no
      // null check.
      return list == null ? new ArrayList<>() : list;
   }

   /**
    * Tells the core which kinds of video capture are available: 0 none, 1 and 2 for each
    * capability alone, 3 for both.
    */
   private final void updateCaptureAvailability() {
      // The value 1 survives only when video call is supported and video share is not; every other
      // case is set below.
      int mode = 1;
      if (PermissionUtils.isPermissionGranted(ResourceHelperKt.getContext(), "android.permission.CAMERA")) {
         // Once the permission is granted the listener is removed, so later permission changes no
         // longer reach onPermissionsChanged.
         PermissionUtils.removePermissionListener(this);
         AccountCapabilities selfCapabilities = AccountManager.getInstance().getSelfCapabilities();
         boolean videoCallSupported;
         // A capability counts as supported if the self capabilities report it; otherwise the
         // optional capabilities decide, and null optional capabilities count as unsupported. Self
         // capabilities must be non-null, as they are used without a check.
         if (selfCapabilities.isVideoCallSupported()) {
            videoCallSupported = true;
         } else {
            AccountCapabilities optionalCapabilities = AccountManager.getInstance().getOptionalCapabilities();
            videoCallSupported = optionalCapabilities != null && optionalCapabilities.isVideoCallSupported();
         }

         AccountCapabilities selfCapabilities2 = AccountManager.getInstance().getSelfCapabilities();
         boolean videoShareSupported;
         if (selfCapabilities2.isVideoShareSupported()) {
            videoShareSupported = true;
         } else {
            AccountCapabilities optionalCapabilities2 = AccountManager.getInstance().getOptionalCapabilities();
            videoShareSupported = optionalCapabilities2 != null && optionalCapabilities2.isVideoShareSupported();
         }

         // Worked cases: call and share both true give 3, share alone gives 2, neither gives 0,
         // and call alone keeps 1.
         if (videoCallSupported && videoShareSupported) {
            mode = 3;
         } else if (!videoCallSupported) {
            if (videoShareSupported) {
               mode = 2;
            } else {
               mode = 0;
            }
         }
      } else {
         // Without camera permission the mode is 0 whatever the capabilities say.
         mode = 0;
      }

      UiLog.debug("VideoDeviceManager", "setVideoCaptureAvailability | setting mode=" + mode);
      // Without the engine (not loaded) there is no core to tell.
      if (COMLibApp.comLibCoreInstance() != null) {
         COMLibApp.comLibCoreInstance().setVideoCaptureAvailability(mode);
      }
   }

   private final void refreshCameras() {
      cameras = this.fetchCameras();
      UiLog.debug("VideoDeviceManager", "updateCameras | numberOfCamerasAvailable=" + cameras.size());
      this.updateCaptureAvailability();
   }

   @Nullable
   public final VideoDeviceInfo getCameraById(int id) {
      for (VideoDeviceInfo camera : cameras) {
         // The id is compared with each camera's facing value, not with its position in the list;
         // the first match wins.
         if (camera.getFacing() == id) {
            return camera;
         }
      }
      return null;
   }

   public final int getCameraCount() {
      return cameras.size();
   }

   public final boolean hasCameras() {
      return !cameras.isEmpty();
   }

   @Override
   public void onPermissionsUpdating() {
   }

   @Override
   public void onPermissionsChanged() {
      UiLog.debug("VideoDeviceManager", "onPermissionResult");
      this.refreshCameras();
   }

   @Override
   public void onAccountChanged(@Nullable Account account) {
      // Null or not yet loaded accounts are ignored, so nothing is subscribed for them.
      if (account != null && account.isLoaded()) {
         UiLog.debug("VideoDeviceManager", "onAccountReady | subscribing configuration for account " + account.getName());
         AccountConfigProvider configProvider = account.getConfigManager();
         if (configProvider != null) {
            configProvider.addConfigListener(INSTANCE);
         }

         if (AccountManager.getInstance().isEnabled()) {
            if (AccountManager.getInstance().isEmpty()) {
               AccountManager.getInstance().addFilter(INSTANCE);
            }
         }
      }
   }

   @Override
   public void onConfigChanged(@Nullable Configuration newConfig, boolean full, @Nullable Account account) {
      String account1 = null;
      StringBuilder builder = new StringBuilder();
      if (account != null) {
         account1 = account.getName();
      }

      UiLog.debug("VideoDeviceManager", builder.append("onConfigurationUpdated | account[").append(account1).append("} | isFull=").append(full).toString());
      // Only full updates list the cameras again; partial updates are only logged.
      if (full) {
         this.refreshCameras();
      }

   }

   private VideoDeviceManager() {
   }

   static {
      // INSTANCE and cameras are set before this block, because static initializers run in textual
      // order, so INSTANCE is non-null here.
      boolean granted = PermissionUtils.isPermissionGranted(ResourceHelperKt.getContext(), "android.permission.CAMERA");
      if (!granted) {
         UiLog.warnMessage("VideoDeviceManager", "init | no camera permission");
         PermissionUtils.addPermissionListener(INSTANCE);
      }

      if (AccountManager.getInstance().isEnabled()) {
         if (!AccountManager.getInstance().isEmpty()) {
            AccountManager.getInstance().removeFilter(INSTANCE);
         }
      } else {
         AccountManager.getInstance().removeFilter(INSTANCE);
      }

      INSTANCE.onAccountChanged(AccountManager.getInstance().getActiveAccount());
      INSTANCE.onAccountChanged(AccountManager.getInstance().getPrimaryAccount());
      // Cameras are listed last, after the listeners and the filter are in place.
      INSTANCE.refreshCameras();
   }

   @FeatureGate
   @NonNull
   public static final VideoDeviceManager getInstance() {
      return INSTANCE;
   }
}
