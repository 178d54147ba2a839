/*
 * Dialog entry action that opens the system ringtone picker, seeded with the chatbot's own sound.
 */
package com.calmetra.wmc.chatbots.details;

import android.content.Intent;
import android.net.Uri;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.ToastUtils;

import unnamed.UiCallback;

class RingtonePickAction implements UiCallback {

    final RingtoneSetting owner;
    final Uri uri;
    final androidx.fragment.app.Fragment fragment;

    RingtonePickAction(RingtoneSetting owner, Uri uri, androidx.fragment.app.Fragment fragment) {
        this.owner = owner;
        this.uri = uri;
        this.fragment = fragment;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        Intent intent = IntentCreator.MediaIntents.ringtonePicker(
                2, uri
        );

        // Uses the held fragment rather than the handleUiEvent argument, so the result reaches
        // that fragment's onActivityResult under code 37. If nothing can be started, a generic
        // error toast is shown.
        if (!ActivityUtils.startFragmentForResultSafe(this.fragment, intent, 37)) {
            ToastUtils.showShortToastResId(R.string.generic_action_error_message);
        }
    }
}
