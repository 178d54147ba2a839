/*
 * Ends the call for the stored URI, then opens a follow-up screen from the application context. If
 * the resumed fragment's activity is CallsActivity, that activity is relaunched with a
 * terminate-call action and the number as an extra; otherwise IntentCreator builds the post-call
 * screen intent.
 */
package com.calmetra.wmc.calls.postcall;

import android.content.Context;
import android.content.Intent;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ui.CallsActivity;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.UiCallback;

final class CallExitAction implements UiCallback {

    final URI uri;

    CallExitAction(URI uri) {
        this.uri = uri;
    }

    @Override
    public void handleUiEvent(final BaseFragment resumedFragment) {

        CallsManager.getInstance().terminate(uri);

        Context context = COMLibApp.getContext();
        Intent intent;

        if (resumedFragment.getActivity() instanceof CallsActivity) {
            intent = new Intent(context, CallsActivity.class);
            intent.setAction("com.galsavik.join.intent.action.ACTION_TERMINATE_CALL");
            intent.putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", uri);
        } else {
            intent = IntentCreator.CallIntents.postCallScreen(context, uri);
        }

        // NEW_TASK is needed because the intent is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }
}
