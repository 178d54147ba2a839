/*
 * Media scanner client whose connected and scan-completed callbacks both do nothing, so a scan
 * started with it reports nothing back.
 */
package com.calmetra.wmc.chats;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class EmptyMediaScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {
    @Override
    public void onMediaScannerConnected() {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
