package com.calmetra.wmc.components.glide;

import java.util.Locale;

import unnamed.Di;
import unnamed.UiLog;
import unnamed.ki;

public class GlideLoggingListener<T, R> implements ki<T, R> {

    @Override
    public boolean a(Exception e, T model, Di<R> target, boolean isFirstResource) {
        UiLog.warnMessage("GlideListener", String.format(Locale.ROOT, "onException(%s, %s, %s, %s)",
                e, model, target, isFirstResource));
        return false;
    }

    @Override
    public boolean a(R resource, T model, Di<R> target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }
}
