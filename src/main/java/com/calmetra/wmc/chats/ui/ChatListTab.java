/*
 * Tab view for the chat list that listens to the unread counter manager only while it is selected.
 * Selecting the tab registers it and unselecting removes it. Each execute callback posts a
 * ChatListTabCounterTask to the main-looper handler, so the update runs on the UI thread.
 * setTabView sizes the tab by weight and fills in its label and themed icon.
 */
package com.calmetra.wmc.chats.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.components.TabListener;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.unread.UnreadCounterManager;

import unnamed.Callback;

public class ChatListTab extends RelativeLayout implements TabListener, Callback {

	/**
	 * Handler bound to the main looper, so posted tasks run on the UI thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public ChatListTab(Context context) {
		this(context, null, 0);
		mainHandler = new Handler(Looper.getMainLooper());
	}

	public ChatListTab(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mainHandler = new Handler(Looper.getMainLooper());
	}

	public ChatListTab(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private void scheduleRefresh() {
		mainHandler.post(new ChatListTabCounterTask(this));
	}

	@Override
	public void onTabSelected() {
		UnreadCounterManager.getInstance().addListener(this);
	}

	@Override
	public void onTabReselected() {

	}

	@Override
	public void onTabUnselected() {
		UnreadCounterManager.getInstance().removeListener(this);
	}

	@Override
	public void execute() {
		scheduleRefresh();
	}

	@Override
	public void setTabView() {
		// A weight of 0.5 gives this tab half of the spare width when the sibling weights in the
		// LinearLayout total 1.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
		setLayoutParams(layoutParams);

		((TextView) findViewById(R.id.tv_tab_name)).setText(R.string.tab_chat);

		((ImageView) findViewById(R.id.iv_tab_icon)).setImageResource(
				ThemeAttributes.INSTANCE.getResourceId(R.attr.tabRecent));
	}
}
