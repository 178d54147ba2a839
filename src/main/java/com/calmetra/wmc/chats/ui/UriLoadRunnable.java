/*
 * Runnable that resolves an Android Uri to a file path through FileTransferUtils, using the
 * fragment's activity as context, and hands that path to loadAvatar.
 */
package com.calmetra.wmc.chats.ui;

import android.net.Uri;

import unnamed.BaseRunnable;

import com.calmetra.wmc.chats.FileTransferUtils;

class UriLoadRunnable extends BaseRunnable {

	final NewGroupChatFragment fragment;
	final Uri uri;

	UriLoadRunnable(NewGroupChatFragment fragment, Uri uri) {
		this.fragment = fragment;
		this.uri = uri;
	}

	@Override
	public void run() {
		String filePath = FileTransferUtils.resolveFilePath(fragment.getActivity(), uri);
		fragment.loadAvatar(filePath);
	}
}
