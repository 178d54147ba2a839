/*
 * A runnable that turns the captured URI into a file path with FileTransferUtils, using the
 * fragment's activity as the context, and passes that path to setPhoto.
 */
package com.calmetra.wmc.presence.ui;

import android.net.Uri;

import com.calmetra.wmc.chats.FileTransferUtils;

import unnamed.BaseRunnable;

class ImageUriLoadTask extends BaseRunnable {
    final BaseProfileFragment fragment;
    final Uri uri;

    ImageUriLoadTask(BaseProfileFragment fragment2, Uri uri2) {
        this.fragment = fragment2;
        this.uri = uri2;
    }

    @Override
    public void run() {
        fragment.setPhoto(FileTransferUtils.resolveFilePath(fragment.getActivity(), uri));
    }
}
