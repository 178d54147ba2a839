/*
 * Dispatches a tile tapped in the chat background bottom sheet to the owning fragment. Layout id 0
 * deletes and reloads the background for the chat uri. Id 5 passes the asset tile's uri on as a
 * selected background path. Ids 1 and 2 either request the camera or storage permission with code
 * 56, or start the camera or image chooser with codes 38 and 39, which the fragment's
 * onActivityResult handles.
 */
package com.calmetra.wmc.chats.ui.chatdetails;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.AssetTileItem;
import unnamed.TileItemListener;
import unnamed.TileItem;

/**
 * Responsible for handling an item click in the bottom sheet UI.
 */
class BottomSheetItemListener implements TileItemListener {

    private final ChatDetailsBaseFragment fragment;
    private final URI uri;

    BottomSheetItemListener(ChatDetailsBaseFragment fragment, URI uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public void onResult(TileItem item) {
        // Taps are ignored whenever isFragmentUsable reports false, before any fragment member is
        // used.
        if (!fragment.isFragmentUsable()) {
            return;
        }

        switch (item.getLayoutId()) {
            case 0:
                // The stored background is deleted first, so the reload runs after the removal.
                fragment.backgroundUpdater.deleteBackground(uri, true);
                fragment.backgroundUpdater.loadBackground(uri);
                break;
            case 5: // Selected from asset
                // This cast relies on every tile with layout id 5 being an AssetTileItem; any
                // other tile type would throw ClassCastException.
                AssetTileItem assetTileItem = (AssetTileItem) item;
                ChatDetailsBaseFragment.notifyBackgroundPathSelected(fragment, assetTileItem.getAssetUri());
                break;
            case 1: // Camera
                if (!PermissionUtils.areAllPermissionsGrantedFor(fragment.getContext(), android.Manifest.permission.CAMERA)) {
                    // The camera starts only if permission is already granted; otherwise this tap
                    // only issues the request.
                    PermissionUtils.requestPermissions(56, fragment.getActivity(), android.Manifest.permission.CAMERA);
                } else {
                    fragment.startActivityForResult(IntentCreator.Images.cameraPicture(fragment.getActivity()), 38);
                }
                break;
            case 2: // Gallery
                if (!PermissionUtils.areAllPermissionsGrantedFor(fragment.getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // The storage request reuses code 56, the same as the camera request.
                    PermissionUtils.requestPermissions(56, fragment.getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    fragment.startActivityForResult(IntentCreator.Images.imageChooser(fragment.getString(R.string.chat_more_option_change_background)),
                            39);
                }
                break;
        }
    }
}
