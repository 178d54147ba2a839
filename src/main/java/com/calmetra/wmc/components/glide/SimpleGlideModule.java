package com.calmetra.wmc.components.glide;

import androidx.annotation.Keep;
import android.content.Context;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import unnamed.Jja;
import unnamed.Yh;
import unnamed.ag;
import unnamed.xe;
import unnamed.ye;

@Keep
public class SimpleGlideModule implements Yh {

    @Override
    @Keep
    public void applyOptions(Context context, ye builder) {

    }

    @Override
    @Keep
    public void registerComponents(Context context, xe registry) {
        Jja.a builder = new Jja.a();
        builder.a(2L, TimeUnit.MINUTES);
        builder.b(2L, TimeUnit.MINUTES);
        builder.c(2L, TimeUnit.MINUTES);
        registry.a(ag.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(builder.a()));
    }
}
