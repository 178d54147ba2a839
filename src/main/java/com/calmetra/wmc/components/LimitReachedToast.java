/*
 * Limit-reached callback for LimitedEditText that shows a short toast saying the text is too long,
 * on every call.
 */
package com.calmetra.wmc.components;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.ToastUtils;

/**
 * Limit reached toast for the {@link LimitedEditText}
 */
class LimitReachedToast implements LimitReachedCallback {

    final LimitedEditText limitedEditText;

    LimitReachedToast(LimitedEditText limitedEditText) {
        this.limitedEditText = limitedEditText;
    }

    @Override
    public void onLimitReached() {
        ToastUtils.showShortToastResId(R.string.sketch_balloon_text_too_long);
    }
}
