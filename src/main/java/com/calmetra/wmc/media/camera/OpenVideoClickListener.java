/*
 * Plays the recorded video in an external viewer. It wraps the camera's output file in a
 * FileProvider content URI, grants read access and starts a VIEW intent. Any failure, such as a
 * null output URI, a file outside the provider's paths or no app to handle the intent, shows a
 * playback error instead.
 */
package com.calmetra.wmc.media.camera;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.dortatra.wcl.COMLibApp;

import java.io.File;

/**
 * Listener for the play video button click event.
 */
class OpenVideoClickListener implements View.OnClickListener {

    final CameraSetupRunnable owner;

    OpenVideoClickListener(CameraSetupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            File file = new File(owner.fragment.camera.getOutputUri().getPath());
            Uri localUri = FileProvider.getUriForFile(COMLibApp.getContext(),
                    "com.galsavik.join.fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(localUri, "video/*");
            // The read grant lets the receiving app open the content URI without holding storage
            // permission itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            owner.fragment.startActivityForResult(intent, 0);
        } catch (Exception e) {
            owner.fragment.showPlayVideoError();
        }
    }
}
