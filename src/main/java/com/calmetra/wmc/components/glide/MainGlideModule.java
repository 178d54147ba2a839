package com.calmetra.wmc.components.glide;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.l;
import com.bumptech.glide.m;

import java.io.InputStream;

import unnamed.abl;
import unnamed.aik;
import unnamed.aiq;
import unnamed.pb;

/**
 * Glide module that registers a loader of {@link InputStream} data for {@link Uri} models.
 */
@aik
@aiq
public class MainGlideModule implements pb {

    /**
     * Empty: this module changes no builder options.
     */
    @Override
    public void a(Context context, m builder) {
    }

    @Override
    public void a(Context context, l registry) {
        // Registered by the Uri model class and the InputStream data class.
        registry.a(Uri.class, InputStream.class, new abl.a());
    }
}
