/*
 * Receives content picks for the composer held by a ComposerStartListener. A selfie sticker starts
 * the camera sticker flow on that composer. A sticker or a text pair goes ahead only when the
 * recipient chips hold exactly one valid peer. In that case it is handed to the
 * TransferManagerImpl singleton with that peer, the share screen for the peer is opened, and the
 * composer's activity is finished.
 */
package com.calmetra.wmc.chats.ui.composer;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.ActivityUtils;

import java.util.List;

import unnamed.ContentCallback;
import unnamed.Emoticon;
import unnamed.SelfieSticker;
import unnamed.Sticker;
import unnamed.StickerCameraHelper;
import unnamed.TransferManagerImpl;

class ComposerActionListener implements ContentCallback {
    final ComposerStartListener fragment;

    ComposerActionListener(ComposerStartListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSecondaryEvent(Sticker sticker) {
        List<URI> list = fragment.composer.recipientChips.getValidPeers();
        // A null list, or zero or several valid peers, drops the pick without any feedback.
        if (list != null && list.size() == 1) {
            URI friend = list.get(0);
            TransferManagerImpl.getInstance().onTransferInfoUpdated(sticker, friend);
            ActivityLauncher.openUriShare(fragment.composer.getActivity(), friend, false);
            // Finishing comes after the share screen is launched, so the composer closes behind
            // it.
            ActivityUtils.finishActivity(fragment.composer.getActivity());
        }
    }

    @Override
    public void onPrimaryEvent(SelfieSticker selfie) {
        StickerCameraHelper.startCameraSelfieSticker(fragment.composer, selfie);
    }

    @Override
    public void onPairReceived(String param1, String param2) {
        List<URI> list = fragment.composer.recipientChips.getValidPeers();
        if (list != null && list.size() == 1) {
            URI friend = list.get(0);
            // The first string goes before the peer and the second after it in this call, the
            // reverse of the order in which they arrive.
            TransferManagerImpl.getInstance().onUriSharedWithText(param1, friend, param2);
            ActivityLauncher.openUriShare(fragment.composer.getActivity(), friend, false);
            ActivityUtils.finishActivity(fragment.composer.getActivity());
        }
    }

    @Override
    public void onTertiaryEvent(Emoticon emoticon) {
    }
}
