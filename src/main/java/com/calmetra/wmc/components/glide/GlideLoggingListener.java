/*
 * Request listener that logs each failed Glide load with its exception, model, target and
 * first-resource flag, and otherwise does nothing.
 */
package com.calmetra.wmc.components.glide;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.Locale;

import unnamed.UiLog;

public class GlideLoggingListener<T, R> implements RequestListener<R> {
    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<R> target, boolean isFirstResource) {
        UiLog.warnMessage("GlideListener", String.format(Locale.ROOT, "onException(%s, %s, %s, %s)",
                e, model, target, isFirstResource));
        // Returning false from both callbacks lets Glide notify the target as usual.
        return false;
    }

    @Override
    public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
