/*
 * Dialog entry action that resets a chatbot to the default sound by storing a null ringtone URI
 * under its service id and chatbot URI; MessageSoundAction then notifies the settings list.
 */
package com.calmetra.wmc.chatbots.details;

import com.dortatra.wcl.URI;

import unnamed.UiCallback;
import unnamed.InstanceProvider;
import com.calmetra.wmc.application.ui.BaseFragment;

class SetDefaultRingtoneAction implements UiCallback {

    final RingtoneSetting owner;
    final URI uri;
    /**
     * Read by MessageSoundAction once storing completes.
     */
    final androidx.fragment.app.Fragment fragment;

    SetDefaultRingtoneAction(RingtoneSetting owner, URI uri, androidx.fragment.app.Fragment fragment) {
        this.owner = owner;
        this.uri = uri;
        this.fragment = fragment;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        InstanceProvider.getInstance().addEntry(
                owner.chatbot.getServiceId(), uri, null,
                new MessageSoundAction(this));
    }
}
