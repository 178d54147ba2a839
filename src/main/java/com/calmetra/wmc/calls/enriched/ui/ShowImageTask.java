/*
 * Final step after ImageLoadTask finds a file: runs through FragmentSafeRunnable and sets the
 * fragment's photo from that file's URI, reaching the fragment through the owner task.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.net.Uri;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.io.File;

class ShowImageTask extends FragmentSafeRunnable {

    final ImageLoadTask owner;

    final File file;

    ShowImageTask(ImageLoadTask owner, BaseFragment base, File file) {
        super(base);
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void runOnFragment() {
        owner.fragment.setPhoto(Uri.fromFile(file));
    }
}
