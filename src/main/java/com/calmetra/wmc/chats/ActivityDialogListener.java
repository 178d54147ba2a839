/*
 * Opens the memory card settings screen from the activity captured at construction whenever a UI
 * event fires. The source fragment is ignored, and the launch goes through
 * ActivityUtils.safeStartActivity.
 */
package com.calmetra.wmc.chats;

import android.app.Activity;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.UiCallback;

final class ActivityDialogListener implements UiCallback {
	final Activity activity;

	ActivityDialogListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleUiEvent(BaseFragment source) {
		ActivityUtils.safeStartActivity(activity, IntentCreator.ChatIntents.memoryCardSettings());
	}
}
