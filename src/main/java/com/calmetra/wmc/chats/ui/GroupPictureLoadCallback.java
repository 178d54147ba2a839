/*
 * Handles the result of loading a group chat picture for the fragment held by a
 * GroupPictureLoadTask. On success it records where the picture is stored and shows the bitmap; on
 * failure it shows a short error snackbar.
 */
package com.calmetra.wmc.chats.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.galsavik.join.R;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.components.glide.OnBitmapLoadedListener;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.utils.AppUtils;

/**
 * Callback invoked after the GroupChat picture is loaded
 */
class GroupPictureLoadCallback implements OnBitmapLoadedListener {

    final GroupPictureLoadTask task;

    GroupPictureLoadCallback(GroupPictureLoadTask task) {
        this.task = task;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            // An existing avatarPath object is kept and only pointed at the new path rather than
            // replaced.
            if (task.fragment.avatarPath != null) {
                task.fragment.avatarPath.setPath(task.path);
            } else {
                // Asset URIs have the loaded bitmap saved through AppUtils.savePhoto, while other
                // paths are wrapped directly in a new FileStorePath.
                if (StoreUtils.isAssetUri(task.path)) {
                    // copy the image to the store
                    task.fragment.avatarPath = AppUtils.savePhoto(null, bitmap);

                } else {
                    // update fragment
                    task.fragment.avatarPath = new FileStorePath(task.path);
                }
            }

            View view = task.fragment.getView();
            // avatarPath is already updated at this point, so only the on-screen update is skipped
            // when the fragment has no view.
            if (view == null) {
                return;
            }
            view.findViewById(R.id.v_shadow).setVisibility(View.GONE);
            task.fragment.pictureView.setImageBitmap(bitmap);
            task.fragment.pictureView.setBackgroundResource(0);
        } else if (task.fragment.getView() != null) {
            SnackbarUtils.showShortRes(task.fragment.getView(), R.string.error_loading_group_chat_picture);
        }
    }
}
