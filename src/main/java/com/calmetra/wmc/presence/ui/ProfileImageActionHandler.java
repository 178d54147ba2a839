/*
 * Acts on a chosen tile by its layout id: 0 clears the photo, 1 opens the selfie camera, and 2 and
 * 5 set the photo from the tile's asset URI. Cases 1 and 2 first check a permission; if it is
 * missing, they request it with code 56 and stop. Any other id does nothing.
 */
package com.calmetra.wmc.presence.ui;

import android.content.Intent;

import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.AssetTileItem;
import unnamed.TileItemListener;
import unnamed.TileItem;

class ProfileImageActionHandler implements TileItemListener {
    final BaseProfileFragment fragment;

    ProfileImageActionHandler(BaseProfileFragment fragment2) {
        fragment = fragment2;
    }

    @Override
    public void onResult(TileItem item) {
        switch (item.getLayoutId()) {
            case 0:
                // Clearing still flags both avatar and presence for saving and refreshes the done
                // button, just as choosing a new photo does.
                fragment.photoPath = null;
                fragment.photoDimensions = null;
                fragment.setPhotoBitmap(null);
                fragment.shouldSaveAvatar = true;
                fragment.shouldSavePresence = true;
                fragment.updateDoneButton();
                return;
            case 1:
                if (PermissionUtils.areAllPermissionsGrantedFor(fragment.getContext(), "android.permission.CAMERA")) {
                    Intent intent = IntentCreator.MediaIntents.selfieCamera(fragment.getActivity());
                    // Request code 23 identifies this camera launch when its result comes back.
                    fragment.startActivityForResult(intent, 23);
                    return;
                }
                PermissionUtils.requestPermissions(56, fragment.getActivity(), "android.permission.CAMERA");
                return;
            case 2:
                if (PermissionUtils.arePermissionsGranted(fragment.getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                    // With storage permission granted, this falls to the shared code after the
                    // switch, like case 5.
                    break;
                } else {
                    PermissionUtils.requestPermissions(56, fragment.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
                    return;
                }
            case 5:
                break;
            default:
                return;
        }
        // Only cases 2 and 5 reach this point. The cast assumes their items are AssetTileItem; any
        // other item would throw ClassCastException.
        fragment.shouldSaveAvatar = true;
        fragment.shouldSavePresence = true;
        fragment.setPhoto(((AssetTileItem) item).getAssetUri());
    }
}
