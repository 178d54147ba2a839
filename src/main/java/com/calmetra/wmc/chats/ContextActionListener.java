/*
 * Asks to set this app as the default SMS app through SmsDefaultAppHelper, using the context
 * captured at construction instead of the source fragment.
 */
package com.calmetra.wmc.chats;

import android.content.Context;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.SmsDefaultAppHelper;
import unnamed.UiCallback;

final class ContextActionListener implements UiCallback {
	final Context context;

	ContextActionListener(Context context) {
		this.context = context;
	}

	@Override
	public void handleUiEvent(BaseFragment source) {
		SmsDefaultAppHelper.setDefaultSmsApp(context);
	}
}
