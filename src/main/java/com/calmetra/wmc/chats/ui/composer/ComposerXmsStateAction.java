/*
 * UI callback that tells the fileTransferController whether XMS is active, taking the flag from
 * the tech controller's current tech.
 */
package com.calmetra.wmc.chats.ui.composer;

import com.dortatra.wcl.ChatMessage;
import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class ComposerXmsStateAction implements UiCallback {

    final SingleChatComposerFragment composer;

    ComposerXmsStateAction(SingleChatComposerFragment composer) {
        this.composer = composer;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        ChatMessage.Tech currentTech = composer.shareTechManager.getTech();
        // True only for TECH_XMS and TECH_XMSoIP; IM, NONE or null give false.
        boolean enabled = currentTech == ChatMessage.Tech.TECH_XMS || currentTech == ChatMessage.Tech.TECH_XMSoIP;

        composer.fileTransferController.setXmsEnabled(composer.getActivity(), enabled);
    }
}
