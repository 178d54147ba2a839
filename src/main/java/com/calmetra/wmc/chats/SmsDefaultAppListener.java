package com.calmetra.wmc.chats;

import android.content.Context;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.SmsDefaultAppHelper;
import unnamed.UiCallback;

/**
 * OK button of the SMS default app dialog: asks the system to make this app the default SMS app.
 */
final class SmsDefaultAppListener implements UiCallback {
	final Context context;

	SmsDefaultAppListener(Context context) {
		this.context = context;
	}

	@Override
	public void handleUiEvent(BaseFragment source) {
		SmsDefaultAppHelper.setDefaultSmsApp(context);
	}
}
