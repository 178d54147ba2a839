package com.calmetra.wmc.chats.ui;

import android.os.Bundle;

import com.dortatra.wcl.ChatMessage;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.TechUtils;

import unnamed.UiLog;

/**
 * Executes an external action when the fragment is started. Location intents are handled by the
 * location controller, other actions are launched by the fragment. Removes itself after execution.
 */
class ExternalActionRunnable implements BaseFragment.FragmentStateListener {

    final GroupChatFragment fragment;
    final Bundle arguments;
    final String action;
    final ChatInputFormFragment inputForm;

    ExternalActionRunnable(GroupChatFragment fragment, Bundle arguments, String action,
            ChatInputFormFragment inputForm) {
        this.fragment = fragment;
        this.arguments = arguments;
        this.action = action;
        this.inputForm = inputForm;
    }

    @Override
    public void onStart() {
        // Tech defaults to IM when the bundle carries none.
        ChatMessage.Tech tech = TechUtils.getTechFromBundle(arguments, ChatMessage.Tech.TECH_IM);
        // Once arguments are read, the location controller is not consulted. Otherwise the
        // fragment launches the action only if the controller declines it.
        if (fragment.argumentsRead || !fragment.locationController.handleLocationAction(action,
                arguments, fragment, fragment.contactUri, tech)) {
            fragment.launchExternalAction(action, arguments);
        } else {
            UiLog.debug(fragment.logTag, "handleExternalActions | onStart |" +
                    " Intent handled by location controller.");
        }
        // Unregisters from the input form, so the action runs once per registration.
        inputForm.removeActivityListener(this);
    }
}
