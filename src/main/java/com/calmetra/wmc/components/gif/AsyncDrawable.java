package com.calmetra.wmc.components.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * Placeholder shown while a GIF loads; it remembers the task that loads it.
 */
class AsyncDrawable extends BitmapDrawable {
    private final WeakReference<BitmapWorkerTask> taskReference;

    AsyncDrawable(Resources resources, Bitmap placeholder, BitmapWorkerTask task) {
        super(resources, placeholder);
        this.taskReference = new WeakReference<>(task);
    }

    BitmapWorkerTask getTask() {
        return taskReference.get();
    }
}
