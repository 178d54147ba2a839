/*
 * Runs on the QuickShareFragment after a photo capture and first removes the camera fragment. With
 * no result, or no file path for the returned Uri, it dismisses every non-null ActivityLauncher.
 * Otherwise it launches each of them with an intent carrying the picture Uri and a medium
 * thumbnail size. Orientation is unlocked on every path.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.filetransfer.FileTransferConfig;
import com.calmetra.wmc.utils.AppUtils;

class TakePhotoResultCallback extends FragmentSafeRunnable {
    final Object result;
    final QuickShareFragment fragment;

    TakePhotoResultCallback(QuickShareFragment quickShareFragment, BaseFragment baseFragment, Object result) {
        super(baseFragment);
        this.fragment = quickShareFragment;
        this.result = result;
    }

    public void runOnFragment() {
        this.fragment.removeCameraFragment();
        // A null result means the capture failed. The method unlocks orientation and returns
        // early, because the steps below need a Uri.
        if (this.result == null) {
            UiLog.errorMessage(this.fragment.logTag, "takePhoto | onResult | error taking photo");
            for (ActivityLauncher launcher : this.fragment.listeners) {
                if (launcher != null) {
                    UiLog.debug(this.fragment.logTag, "takePhoto | onResult | Send cancel action to: " + launcher);
                    launcher.dismiss();
                }
            }
            AppUtils.unlockOrientation(this.fragment.getActivity());
            return;
        }
        // result is cast to Uri, so any non-null result must be a Uri.
        String realPathFromUri = AppUtils.getRealPathFromUri((Uri) this.result);
        UiLog.debug(this.fragment.logTag, "takePhoto | onResult | photo file path: " + realPathFromUri);
        // The path only decides the branch; the intent below carries the Uri, not this path.
        if (TextUtils.isEmpty(realPathFromUri)) {
            for (ActivityLauncher launcher : this.fragment.listeners) {
                if (launcher != null) {
                    UiLog.debug(this.fragment.logTag, "takePhoto | onResult | Send cancel action to: " + launcher);
                    launcher.dismiss();
                }
            }
        } else {
            Uri uri = (Uri) this.result;
            UiLog.debug(this.fragment.logTag, "takePhoto | onResult | photo uri: " + uri);
            Intent intent = new Intent();
            intent.putExtra("com.galsavik.join.intent.extra.CAMERA_PICTURE", uri);
            intent.putExtra("com.galsavik.join.intent.extra.IMAGE_SIZE", FileTransferConfig.ThumbnailSize.MEDIUM);
            for (ActivityLauncher launcher : this.fragment.listeners) {
                if (launcher != null) {
                    UiLog.debug(this.fragment.logTag, "takePhoto | onResult | Send action up to: " + launcher);
                    // Every launcher receives the same intent instance, the shareTarget and
                    // request code 2.
                    launcher.launch(this.fragment.shareTarget, intent, 2);
                }
            }
        }
        // Reached by both the cancel and the launch branches.
        AppUtils.unlockOrientation(this.fragment.getActivity());
    }
}
