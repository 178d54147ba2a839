/*
 * Receives sticker, selfie-sticker and link-with-caption content from the chat input form and
 * routes each to the contact of the chat fragment reached through the owner. Every path first asks
 * the block list. For a blocked contact, the action is deferred to the block dialog and runs only
 * when its callback reports escaped as true; otherwise it runs at once.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;

import unnamed.ContentCallback;
import unnamed.Emoticon;
import unnamed.SelfieSticker;
import unnamed.Sticker;
import unnamed.StickerCameraHelper;
import unnamed.TransferManagerImpl;

class ChatSendHandler implements ContentCallback {

    final ChatFragmentStartListener owner;

    ChatSendHandler(final ChatFragmentStartListener listener) {
        owner = listener;
    }

    @Override
    public void onSecondaryEvent(final Sticker sticker) {
        // The contact URI is read at event time through the owner chain, so it matches the
        // fragment's current contact.
        if (BlackListManager.getInstance().isBlocked(owner.fragment.contactUri)) {
            BlackListUtils
                    .showBlockedContactDialog(owner.fragment.contactUri, (uri, escaped) -> {
                        // When escaped is false, the sticker is dropped and nothing is sent.
                        if (escaped) {
                            TransferManagerImpl.getInstance()
                                    .onTransferInfoUpdated(sticker, owner.fragment.contactUri);
                        }
                    });
        } else {
            TransferManagerImpl.getInstance()
                    .onTransferInfoUpdated(sticker, owner.fragment.contactUri);
        }
    }

    @Override
    public void onPrimaryEvent(final SelfieSticker selfieSticker) {
        if (BlackListManager.getInstance().isBlocked(owner.fragment.contactUri)) {
            BlackListUtils
                    .showBlockedContactDialog(owner.fragment.contactUri, (uri, escaped) -> {
                        if (escaped) {
                            StickerCameraHelper.startCameraSelfieSticker(owner.fragment, selfieSticker);
                        }
                    });
        } else {
            StickerCameraHelper.startCameraSelfieSticker(owner.fragment, selfieSticker);
        }
    }

    @Override
    public void onPairReceived(final String link, final String caption) {
        if (BlackListManager.getInstance().isBlocked(owner.fragment.contactUri)) {
            BlackListUtils
                    .showBlockedContactDialog(owner.fragment.contactUri, (uri, escaped) -> {
                        if (escaped) {
                            TransferManagerImpl.getInstance()
                                    .onUriSharedWithText(link, owner.fragment.contactUri,
                                            caption);
                        }
                    });

        } else {
            TransferManagerImpl.getInstance().onUriSharedWithText(link, owner.fragment.contactUri,
                    caption);
        }
    }

    /**
     * Emoticon events are ignored here and produce no send.
     */
    @Override
    public void onTertiaryEvent(final Emoticon emoticon) {

    }

}
