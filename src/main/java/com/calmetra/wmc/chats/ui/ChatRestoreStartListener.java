/*
 * Start listener that prepares a single chat's tech switch controller when the input form starts.
 * It unregisters itself from the input form and always hands the fragment's contact URI to the
 * controller. When a saved state bundle was supplied, it also restores the last tech stored under
 * BUNDLE_KEY_ARGUMENTS_TECH.
 */
package com.calmetra.wmc.chats.ui;

import android.os.Bundle;

import com.dortatra.wcl.ChatMessage;
import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiLog;

class ChatRestoreStartListener implements BaseFragment.FragmentStateListener {
    final SingleChatFragment fragment;
    final ChatInputFormFragment inputForm;
    final Bundle savedState;

    ChatRestoreStartListener(SingleChatFragment fragment,
                             ChatInputFormFragment inputForm,
                             Bundle restoredState) {

        this.fragment = fragment;
        this.inputForm = inputForm;
        this.savedState = restoredState;
    }

    @Override
    public void onStart() {
        // Unregistering here makes the restore run for this start only, not on later starts of the
        // input form.
        inputForm.removeActivityListener(this);
        UiLog.debug(fragment.logTag, "setSpecificUIComponents | onStart | on chat input start");
        inputForm.removeActivityListener(this);

        // handle possible techSwitch
        Bundle arguments = savedState;
        if (arguments != null) {
            UiLog.debug(fragment.logTag, "setSpecificUIComponents | onStart | came from saved state, restoring last tech state");
            // restore last tech used
            ChatMessage.Tech lastTech = ChatMessage.Tech.TECH_NONE;
            // A value of -1 means no tech was saved. Any other value is used as an index into
            // Tech.values(), so a stored 2 selects the third constant.
            int savedTech = arguments.getInt("BUNDLE_KEY_ARGUMENTS_TECH", -1);
            if (savedTech != -1) {
                lastTech = ChatMessage.Tech.values()[savedTech];
                UiLog.debug(fragment.logTag, "setSpecificUIComponents | onStart | last state saved tech: " + lastTech);
            }

            // update URI
            fragment.techSwitchController.setContactUri(fragment.contactUri);
            if (lastTech != ChatMessage.Tech.TECH_NONE) {
                UiLog.debug(fragment.logTag, "setSpecificUIComponents | onStart | restore last saved state tech to: " + lastTech);
                // Only a real tech is forwarded. A missing or TECH_NONE value leaves the
                // controller's current tech untouched.
                fragment.techSwitchController.setTech(lastTech, true);
            }
        } else {
            // update URI
            fragment.techSwitchController.setContactUri(fragment.contactUri);
        }
    }
}
