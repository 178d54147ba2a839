/*
 * Wraps another TransformationMethod so that displayed text is first transformed by the delegate,
 * if any. The result is then decorated with emoticons when the EmoticonManager mode is 1. Focus
 * changes are only forwarded to the delegate.
 */
package com.calmetra.libs.emoticons.widget;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.wmc.emoticons.EmoticonManager;

/**
 * @hide
 */
class EmoticonTransformationMethod implements TransformationMethod {

    private final TransformationMethod delegate;

    EmoticonTransformationMethod(TransformationMethod delegate) {
        this.delegate = delegate;
    }

    @Override
    public CharSequence getTransformation(@Nullable CharSequence source,
                                          @NonNull View view) {
        // In edit mode the source is returned untouched, bypassing even the delegate.
        if (view.isInEditMode()) return source;
        // The delegate runs first, so decoration applies to its output rather than the raw source.
        if (delegate != null) source = delegate.getTransformation(source, view);
        // A null result from the delegate is returned as null without decorating.
        if (source != null && EmoticonManager.getInstance().getMode() == 1) {
            source = EmoticonManager.getInstance().decorate(source);
        }
        return source;
    }

    @Override
    public void onFocusChanged(@NonNull View view,
                               @NonNull CharSequence sourceText,
                               boolean focused,
                               int direction,
                               @Nullable Rect previouslyFocusedRect) {
        if (delegate != null) {
            delegate.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}
