/*
 * Handles the tile chosen in the call image sheet for the default call image, branching on the
 * tile's layout id. One branch deletes the saved image file. Two others ask for camera or storage
 * permission before starting a camera or gallery activity. The last loads an asset bitmap and
 * saves it as the default image. Results of the started activities return to the fragment under
 * request codes 41 and 42, and the removal and asset branches notify the conference state tracker.
 */
package com.calmetra.wmc.settings;

import android.graphics.Point;

import androidx.fragment.app.Fragment;

import com.galsavik.join.R;
import com.calmetra.wmc.components.glide.GlideUtils;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;

import java.io.File;

import unnamed.AssetTileItem;
import unnamed.CallUtils;
import unnamed.ConferenceStateTracker;
import unnamed.TileItem;
import unnamed.TileItemListener;
import unnamed.UiLog;

class DefaultCallImageSelectionListener implements TileItemListener {
    final Fragment fragment;
    /**
     * The saved default image file; only the removal branch touches it.
     */
    final File defaultImageFile;
    final CallImageSheetClickListener owner;

    DefaultCallImageSelectionListener(CallImageSheetClickListener callImageSheetClickListener, Fragment fragment, File file) {
        this.owner = callImageSheetClickListener;
        this.fragment = fragment;
        this.defaultImageFile = file;
    }

    // 0 removes the custom image, 1 takes a photo, 2 picks one from the gallery, 5 uses an asset.
    @Override
    public void onResult(TileItem tileItem) {
        // Does nothing when the fragment is null, not added, or its activity is no longer alive,
        // since every branch needs its context or activity.
        if (this.fragment != null && this.fragment.isAdded() && ActivityUtils.isActivityAlive(this.fragment.getActivity())) {
            int layoutId = tileItem.getLayoutId();
            if (layoutId != 0) {
                if (layoutId != 1) {
                    if (layoutId != 2) {
                        if (layoutId == 5) {
                            // The tile must be an AssetTileItem here; any other tile type with
                            // layout id 5 fails the cast.
                            String assetUri = ((AssetTileItem) tileItem).getAssetUri();
                            // The asset is decoded at the screen's pixel size; for example, a 1080
                            // by 2340 screen asks for a 1080 by 2340 bitmap.
                            Point screenSize = AppUtils.getScreenSize(this.fragment.getContext());
                            int width = screenSize.x;
                            int height = screenSize.y;
                            Fragment host = this.fragment;
                            // Saving and the update notice run in the callback after the bitmap
                            // loads, possibly after this method returns. The callback reads the
                            // context from the captured fragment at that time.
                            GlideUtils.loadBitmapAsync(assetUri, width, height, bitmap -> {
                                CallUtils.CallImageUtils.saveCallImage(host.getContext(), bitmap, "default_call_image");
                                ConferenceStateTracker.get().notifyUpdated();
                            });
                            return;
                        }
                        // Layout ids other than 0, 1, 2 and 5 are ignored.
                        return;
                    } else if (!PermissionUtils.areAllPermissionsGrantedFor(this.fragment.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        PermissionUtils.requestPermissions(56, this.fragment.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
                        return;
                    } else {
                        Fragment host = this.fragment;
                        // The gallery result comes back to the fragment with request code 42.
                        host.startActivityForResult(IntentCreator.ChatIntents.imageChooser(host.getString(R.string.chat_more_option_change_background)), 42);
                        return;
                    }
                } else if (!PermissionUtils.areAllPermissionsGrantedFor(this.fragment.getContext(), "android.permission.CAMERA")) {
                    PermissionUtils.requestPermissions(56, this.fragment.getActivity(), "android.permission.CAMERA");
                    return;
                } else {
                    Fragment host = this.fragment;
                    // The selfie camera result comes back to the fragment with request code 41.
                    host.startActivityForResult(IntentCreator.MediaIntents.selfieCamera(host.getActivity()), 41);
                    return;
                }
            } else if (!this.defaultImageFile.delete()) {
                UiLog.warnMessage("SettingsInitializer", "setSettingAppearanceDefaultCallImage | onSelection | Unable to delete default file.");
            }
            // Reached only from the removal branch, because every other branch returns earlier.
            ConferenceStateTracker.get().notifyUpdated();
        }
    }
}
