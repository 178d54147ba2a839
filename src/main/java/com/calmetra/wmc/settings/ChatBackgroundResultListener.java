/*
 * Acts on the tile picked in the default chat background chooser. Tile layout 0 deletes the
 * default background, 1 takes a camera picture, 2 opens an image chooser, and 5 scales a bundled
 * asset to the screen background size and saves it as "default_background". Camera and chooser
 * results come back to the fragment through startActivityForResult. When the needed permission is
 * missing, it is requested with code 56 instead of starting the activity.
 */
package com.calmetra.wmc.settings;

import android.graphics.Bitmap;
import android.graphics.Point;

import androidx.fragment.app.Fragment;

import com.galsavik.join.R;
import com.calmetra.wmc.chats.ui.ChatBackgroundUtils;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.AssetTileItem;
import unnamed.TileItem;
import unnamed.TileItemListener;
import unnamed.UiLog;

class ChatBackgroundResultListener implements TileItemListener {
    final Fragment fragment;
    final DefaultBackgroundClickListener owner;

    ChatBackgroundResultListener(DefaultBackgroundClickListener chatBackgroundSettings, Fragment fragment) {
        this.owner = chatBackgroundSettings;
        this.fragment = fragment;
    }

    @Override
    public void onResult(TileItem tile) {
        // Does nothing once the fragment is null, detached or its activity is no longer alive,
        // since every branch needs a live fragment or activity.
        if (this.fragment != null && this.fragment.isAdded() && ActivityUtils.isActivityAlive(this.fragment.getActivity())) {
            int layoutId = tile.getLayoutId();
            if (layoutId != 0) {
                if (layoutId != 1) {
                    if (layoutId != 2) {
                        // Layouts other than 0, 1, 2 and 5 fall through and do nothing.
                        if (layoutId == 5) {
                            Point screenBackgroundSize = ChatBackgroundUtils.getScreenBackgroundSize(this.fragment.getActivity());
                            UiLog.debug("SettingsInitializer", "requested chat background width: " + screenBackgroundSize.x + " height: " + screenBackgroundSize.y);
                            // A zero width or height skips the decode and the save entirely.
                            if (screenBackgroundSize.x > 0 && screenBackgroundSize.y > 0) {
                                String assetUri = ((AssetTileItem) tile).getAssetUri();
                                // Decodes at the requested size, then corrects the rotation from
                                // the asset's EXIF data before saving.
                                Bitmap bitmap = BitmapUtils.applyExifRotation(assetUri, BitmapUtils.decodeBitmap(assetUri, screenBackgroundSize.x, screenBackgroundSize.y), -1);
                                ChatBackgroundUtils.saveBackground(this.fragment.getActivity(), bitmap, "default_background");
                            }
                        }
                    } else if (PermissionUtils.hasPermissions(this.fragment.getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                        // The storage permission gates the chooser, and the chooser result arrives
                        // with request code 39.
                        this.fragment.startActivityForResult(IntentCreator.ChatIntents.imageChooser(this.fragment.getString(R.string.chat_more_option_change_background)), 39);
                    } else {
                        PermissionUtils.requestPermissions(56, this.fragment.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
                    }
                } else if (PermissionUtils.hasPermissions(this.fragment.getActivity(), new String[]{"android.permission.CAMERA"})) {
                    // The camera result arrives with request code 38, and the camera is started
                    // only when the camera permission is held.
                    this.fragment.startActivityForResult(IntentCreator.ChatIntents.cameraPicture(this.fragment.getActivity()), 38);
                } else {
                    PermissionUtils.requestPermissions(56, this.fragment.getActivity(), "android.permission.CAMERA");
                }
            } else {
                ChatBackgroundUtils.deleteDefaultBackground();
            }
        }
    }
}
