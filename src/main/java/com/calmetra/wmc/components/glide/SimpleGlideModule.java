package com.calmetra.wmc.components.glide;

import android.content.Context;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import unnamed.Cna;
import unnamed.Jja;
import unnamed.Yh;
import unnamed.ag;
import unnamed.xe;
import unnamed.ye;

@Cna
public class SimpleGlideModule implements Yh {

    @Override
    @Cna
    public void applyOptions(Context context, ye builder) {

    }

    @Override
    @Cna
    public void registerComponents(Context context, xe registry) {
        Jja.a builder = new Jja.a();
        builder.a(2L, TimeUnit.MINUTES);
        builder.b(2L, TimeUnit.MINUTES);
        builder.c(2L, TimeUnit.MINUTES);
        registry.a(ag.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(builder.a()));
    }
}
