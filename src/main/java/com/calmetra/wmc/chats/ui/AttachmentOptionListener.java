/*
 * Routes each choice from the group-photo option tiles by the tile's layout id and acts on the
 * owning NewGroupChatFragment: clearing the avatar, launching the camera, gallery or sketch
 * screen, or loading a suggested asset. Camera and gallery first check their runtime permission,
 * and each of the three launches carries its own request code, which comes back with the result to
 * the fragment's onActivityResult.
 */
package com.calmetra.wmc.chats.ui;

import android.Manifest;
import android.content.Intent;

import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.AssetTileItem;
import unnamed.TileItem;
import unnamed.TileItemListener;

class AttachmentOptionListener implements TileItemListener
{
    final NewGroupChatFragment owner;

    AttachmentOptionListener(NewGroupChatFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResult(TileItem t)
    {
        switch (t.getLayoutId())
        {
            // Remove the photo
            case 0:
                // An empty path together with loadAvatar(null) clears the avatar, and photoChanged
                // is still set so the removal counts as a change.
                owner.avatarPath = new FileStorePath("");
                owner.loadAvatar(null);
                owner.photoChanged = true;
                break;
            // Take a picture with the camera
            case 1:
                if (!PermissionUtils.areAllPermissionsGrantedFor(owner.getContext(), Manifest.permission.CAMERA))
                {
                    // The missing permission is requested with code 56 and the method returns, so
                    // photoChanged stays as it was until the user picks the option again after
                    // granting.
                    PermissionUtils.requestPermissions(56, owner.getActivity(), Manifest.permission.CAMERA);
                    return;
                }

                Intent i = IntentCreator.MediaIntents.cameraPicture(owner.getActivity());
                // Request code 51 tags the camera result; photoChanged is set as soon as the
                // screen launches, before any picture exists.
                owner.startActivityForResult(i, 51);
                owner.photoChanged = true;
                break;
            // Pick an image from the gallery
            case 2:
                // Unlike the camera case, this check passes the Activity and a one-element array,
                // but it uses the same request code 56.
                if (!PermissionUtils.areAllPermissionsGrantedFor(owner.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}))
                {
                    PermissionUtils.requestPermissions(56, owner.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    return;
                }
                Intent attachmentIntent = IntentCreator.FilePickerIntents.imagePicker();
                owner.startActivityForResult(attachmentIntent, 52);
                owner.photoChanged = true;
                break;
            // Draw a sketch
            case 3:
                owner.photoChanged = true;
                owner.startActivityForResult(IntentCreator.MediaIntents.sketchScreen(owner.getContext()), 18);
                break;
            // Use a suggested asset
            case 5:
                // A tile with layout id 5 must be an AssetTileItem, or the cast throws
                // ClassCastException; any other id, such as 4, matches no case and does nothing.
                owner.loadAvatar(((AssetTileItem) t).getAssetUri());
                owner.photoChanged = true;
                break;
        }
    }
}
