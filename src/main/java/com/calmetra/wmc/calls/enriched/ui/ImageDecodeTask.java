/*
 * Applies a decode result on the fragment: clears the loading flag, records whether a photo
 * exists, then either clears the photo or warns on failure and refreshes the call buttons.
 */
package com.calmetra.wmc.calls.enriched.ui;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.ToastUtils;

class ImageDecodeTask extends FragmentSafeRunnable {

    final DecodeResultListener owner;

    final boolean decoded;

    ImageDecodeTask(DecodeResultListener owner, BaseFragment fragment, boolean decoded) {
        super(fragment);
        this.owner = owner;
        this.decoded = decoded;
    }

    @Override
    public void runOnFragment() {
        owner.fragment.photoLoading = false;
        owner.fragment.hasPhoto = decoded;
        // A clear requested while decoding wins over the result, and the flag is reset so it
        // applies once.
        if (owner.fragment.photoPendingClear) {
            owner.fragment.photoPendingClear = false;
            owner.fragment.clearPhoto();
            return;
        }
        if (!decoded) {
            ToastUtils.showShortToastResId(R.string.call_composer_image_unable_to_decode);
        }
        owner.fragment.updateCallButtonsState();
    }
}
