package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.components.ComponentScale;
import com.calmetra.wmc.store.StoreManager;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a util class. The main function is trying to invoke a sticker camera the given sticker.
 */
public class StickerCameraHelper {

    /**
     * Create a new instance of StickerSet with the stickers from the store already set
     *
     * @return StickerSet instance with the stickers properly set
     */
    public static StickerSet createStickerPanel() {
        // The stickers are read from the store once, at creation time.
        final StickerSet stickerSet = new StickerSet();
        stickerSet.setStickers(StoreManager.getInstance().getRecentStickers());
        return stickerSet;
    }

    /**
     * Returns the stickers tabs categories IDs ready to be displayed on the stickers panel,
     * where the "Recent" category tab is the first one, followed by all the categories IDs provided
     * by the store
     */
    static List<String> getStickerTabs() {

        final List<String> stickerCategories = new ArrayList<>();

        // add recent tab
        stickerCategories.add(0, "recent_category_tab");

        // get all the categories from the store
        stickerCategories.addAll(StoreManager.getInstance().getCategoryIds());

        return stickerCategories;
    }

    /**
     * Display a warning dialog that we cannot enable the camera while on a video call
     */
    private static void showCameraUnavailableDialog() {
        final ListItemConfig.Builder dialogBuilder = new ListItemConfig.Builder(0, 0);
        dialogBuilder.setPrefix("Not possible to open camera");
        dialogBuilder.setSubject(COMLibApp.getContext().getString(R.string.dialog_info));
        dialogBuilder.setTitle(COMLibApp.getContext().getString(
                R.string.camera_not_available_while_in_videocall_warning));
        dialogBuilder.setPriority(true, 1);
        dialogBuilder.addSecondary(COMLibApp.getContext().getString(R.string.dialog_dismiss),
                2);
        final ListItemConfig diagConfig = dialogBuilder.build();
        DialogManager.get().createDialogFromRequest(diagConfig);
    }

    /**
     * With a null callback, no sticker task is launched.
     */
    public static void postStickerEvent(final ContactsCallback callback) {
        if (callback == null) {
            return;
        }
        TaskExecutors.launchSafely(new LoadChatGridStickersTask(callback));
    }

    /**
     * Starts the selfie sticker camera for the given sticker
     */
    public static void startCameraSelfieSticker(final BaseFragment baseFragment, final SelfieSticker sticker) {
        // Uses 62 as the default request code.
        startCameraSelfieSticker(baseFragment, sticker, 62);
    }

    /**
     * Starts the selfie sticker camera for the given sticker with the given request code
     */
    public static void startCameraSelfieSticker(final BaseFragment baseFragment, final SelfieSticker sticker,
                                                int requestCode) {
        if (baseFragment == null || !baseFragment.isFragmentUsable()) {
            return;
        }

        // Without camera permission, this requests it with code 56 and returns. The camera is not
        // opened afterwards by this call, so it has to be started again once permission is
        // granted.
        if (!PermissionUtils.areAllPermissionsGrantedFor(baseFragment.getActivity(), new String[]{Manifest.permission.CAMERA})) {

            final Activity activity = baseFragment.getActivity();
            PermissionUtils.requestPermissions(56, activity, Manifest.permission.CAMERA);
            return;
        }

        final CallInfo currentCall = CallsManager.getInstance().getCurrentCall();
        // While a video call is active, the camera is not opened and a warning dialog is shown
        // instead.
        if (currentCall != null && currentCall.isVideoCall()) {
            showCameraUnavailableDialog();
            return;
        }

        String fullPath = null;
        // A sub path takes priority. It resolves to the packaged file's directory joined with the
        // sticker name. Otherwise an asset file path yields its directory.
        if (sticker.getSubPath() != null) {
            fullPath = FileStore.fullpath(StoreUtils.buildFilePath(sticker.getPackageId(), sticker.getSubPath(), false));
            File file = new File(fullPath);
            fullPath = file.getParent() + "/" + sticker.getName();

        } else if (sticker.getFilePath() != null) {
            if (StoreUtils.isAssetPath(sticker.getFilePath())) {
                // get assets dir path from FilePath (without the filename)
                String assetPath = sticker.getFilePath().getPath();
                final int assetPathEndIndex = assetPath.lastIndexOf('/');
                // An index above 0 is required, so a path with no '/' or only a leading '/' leaves
                // fullPath null.
                if (assetPathEndIndex > 0) {
                    assetPath = assetPath.substring(0, assetPathEndIndex);
                    fullPath = assetPath;
                }
            }
        }
        // Reached when neither source gives a directory, including non-asset file paths.
        if (fullPath == null) {
            UiLog.errorMessage("StickersHelper", "startCameraSelfieSticker | Failed trying to start the camera with a given sticker");
            return;
        }

        final String stickerPath = FileStore.fullpath(sticker.getFilePath());
        final ComponentScale sticker_scale = new ComponentScale(sticker.getName(), getStickerPath(sticker), fullPath, stickerPath);
        final Intent selfieCamera = IntentCreator.MediaIntents.selfieStickerCamera(baseFragment.getActivity(), sticker_scale);
        baseFragment.startActivityForResult(selfieCamera, requestCode);
    }

    /**
     * Get path to a sticker using its localization
     *
     * @param sticker : The sticker file
     * @return A string containing the path to a sticker
     */
    private static String getStickerPath(final SelfieSticker sticker) {
        // Returns null when there is no sticker or its package is not in the store; the null is
        // passed on as the sticker path.
        if (sticker == null) {
            return null;
        }

        final com.calmetra.wmc.store.StoreService storeManager = StoreManager.getInstance();
        final StickerPackage stickerPackage = storeManager.getStickerPackage(sticker.getPackageId());
        if (stickerPackage == null) {
            return null;
        }
        return StoreUtils.getLocalizedDescription(stickerPackage) + "/" + sticker.getName();
    }
}
