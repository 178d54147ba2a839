/*
 * One-shot layout listener that decides, once the text view has been laid out, whether its text is
 * ellipsized. It copies that flag onto a separate target view as both its activated and enabled
 * state.
 */
package com.calmetra.wmc.settings;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.calmetra.wmc.utils.ColorUtils;
import com.calmetra.wmc.utils.FileUtils;

import unnamed.UiLog;

class SettingsInitializer$15$1$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    final  /* synthetic */ SettingsInitializer$15$1 this$1;
    final  /* synthetic */ View val$targetView;
    final  /* synthetic */ TextView val$textView;

    SettingsInitializer$15$1$1(SettingsInitializer$15$1 outer, TextView textView, View view) {
        this.this$1 = outer;
        this.val$textView = textView;
        this.val$targetView = view;
    }

    @Override
    public void onGlobalLayout() {
        // The listener unregisters itself before doing anything else, so it runs once per
        // registration rather than on every later layout pass. The result of
        // FileUtils.isTextEllipsized then drives both flags of the target view.
        ColorUtils.removeOnGlobalLayoutListener(this.val$textView.getViewTreeObserver(), this);
        boolean isTextEllipsized = FileUtils.isTextEllipsized(this.val$textView);
        UiLog.debug("SettingsInitializer", "on layout update, is text ellipsized: " + isTextEllipsized);
        this.val$targetView.setActivated(isTextEllipsized);
        this.val$targetView.setEnabled(isTextEllipsized);
    }
}
