/*
 * Looks up a stored file for a key and content URI, shows an invalid-image toast when none is
 * found, and otherwise posts a ShowImageTask to display it.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.net.Uri;

import com.galsavik.join.R;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.utils.ToastUtils;

import java.io.File;

import unnamed.BaseRunnable;

class ImageLoadTask extends BaseRunnable {

    final EnrichedCallFragment fragment;

    final String key;

    final Uri uri;

    ImageLoadTask(EnrichedCallFragment fragment, String key, Uri uri) {
        this.fragment = fragment;
        this.key = key;
        this.uri = uri;
    }

    @Override
    public void run() {
        File file = StorageManager.getInstance().getFile(key, uri);
        if (file == null) {
            ToastUtils.showShortToastResId(R.string.chat_invalid_image);
        } else {
            // The photo is set by a task posted to the fragment's handler, not directly from
            // run().
            fragment.postToHandler(new ShowImageTask(this, fragment, file));
        }
    }
}
