/*
 * Holds an external action and its arguments until the fragment's start callback fires. On start
 * it works out the message tech from the arguments, falling back to IM. It then hands the action
 * either to the location controller or to superOnExtraDataOf, and finally removes itself from the
 * input form's listeners.
 */
package com.calmetra.wmc.chats.ui;

import android.os.Bundle;

import com.dortatra.wcl.ChatMessage;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.TechUtils;

import unnamed.UiLog;

class ExternalActionStartListener implements BaseFragment.FragmentStateListener {
    final String action;
    final Bundle arguments;
    final ChatInputFormFragment inputForm;
    final SmsBroadcastFragment fragment;

    ExternalActionStartListener(SmsBroadcastFragment chat, Bundle arguments, String action, ChatInputFormFragment chatInputFormFragment) {
        this.fragment = chat;
        this.arguments = arguments;
        this.action = action;
        this.inputForm = chatInputFormFragment;
    }

    @Override
    public void onStart() {
        ChatMessage.Tech tech = TechUtils.getTechFromBundle(this.arguments, ChatMessage.Tech.TECH_IM);
        // The location controller gets the first chance at the action. Only actions it does not
        // handle reach superOnExtraDataOf.
        if (this.fragment.locationController.handleLocationAction(this.action, this.arguments, this.fragment, this.fragment.contactUri, tech)) {
            UiLog.debug(this.fragment.logTag, "handleExternalActions | onStart |  Intent handled by location controller.");
        } else {
            SmsBroadcastFragment.superOnExtraDataOf(this.fragment, this.action, this.arguments);
        }
        // Runs after both branches, so the listener is unregistered whether or not the location
        // controller claimed the action.
        this.inputForm.removeActivityListener(this);
    }
}
