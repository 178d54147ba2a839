/*
 * Hooks into Glide's setup: applyOptions keeps the builder's defaults, while registerComponents
 * adds two stream loaders to the registry, one for Uri models and one from
 * TrustedUrlLoaderFactory.createDefault() for TrustedUrl models.
 */
package com.calmetra.wmc.components.glide;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.UrlUriLoader;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Glide module that registers loaders of {@link InputStream} data for {@link Uri} models
 * and for trusted URLs ({@link TrustedUrlLoaderFactory}).
 */
public class MainGlideModule implements GlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // append puts this loader after any already registered for Uri to InputStream, so Glide
        // tries those earlier loaders first and falls back to this one.
        registry.append(Uri.class, InputStream.class, new UrlUriLoader.StreamFactory());
        registry.append(TrustedUrlLoaderFactory.TrustedUrl.class, InputStream.class,
                TrustedUrlLoaderFactory.createDefault());
    }
}
