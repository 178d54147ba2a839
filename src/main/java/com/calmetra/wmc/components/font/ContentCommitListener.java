/*
 * Handles rich content, such as an image, that a keyboard commits into a FontEditText. It takes
 * read permission on the content when the flags ask for it, then passes a link URI or a resolved
 * file path to the field's sendUrlListener, and finally releases the permission.
 */
package com.calmetra.wmc.components.font;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

class ContentCommitListener implements InputConnectionCompat.OnCommitContentListener {

    final FontEditText editText;

    ContentCommitListener(FontEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
        // Request the content permission when the first flag bit is set
        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.N_MR1) && ((flags & 1) != 0)) {
            // If the permission request throws, the commit is refused with false, so the keyboard
            // knows the content was not taken.
            try {
                inputContentInfo.requestPermission();
            } catch (Exception e) {
                return false;
            }
        }

        if (editText.sendUrlListener != null) {
            Uri sharedUri = inputContentInfo.getLinkUri();
            // The link URI is used first. Only when there is none is the content URI resolved to a
            // path, and an empty path sends nothing.
            if (sharedUri != null) {
                editText.sendUrlListener.onImageUri(sharedUri.toString());
            } else {
                String realPath = AppUtils.getRealPathFromUri(inputContentInfo.getContentUri());
                if (!TextUtils.isEmpty(realPath)) {
                    editText.sendUrlListener.onImageUri(realPath);
                }
            }
        }
        // The permission is released right after the listener call. True is returned even when no
        // listener is set or nothing was sent.
        inputContentInfo.releasePermission();
        return true;
    }
}
