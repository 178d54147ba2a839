/*
 * Glide module that sends network image loads through an OkHttp client with two-minute connect,
 * read and write timeouts, leaving Glide's default options unchanged.
 */
package com.calmetra.wmc.components.glide;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Kept from shrinking because Glide finds GlideModule classes by name rather than through a direct
 * reference.
 */
@Keep
public class SimpleGlideModule implements GlideModule {
    @Override
    @Keep
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    @Keep
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(2L, TimeUnit.MINUTES);
        builder.readTimeout(2L, TimeUnit.MINUTES);
        builder.writeTimeout(2L, TimeUnit.MINUTES);
        // replace drops the other GlideUrl loaders, so every GlideUrl model goes through this
        // client; a new client is built each time components are registered.
        registry.replace(GlideUrl.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(builder.build()));
    }
}
