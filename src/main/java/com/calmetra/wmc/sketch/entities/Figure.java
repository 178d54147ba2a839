/*
 * Base for sketch elements that draw themselves on a Canvas and parcel through one shared creator.
 */
package com.calmetra.wmc.sketch.entities;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcelable;

public abstract class Figure implements Parcelable {

    public abstract void draw(Canvas canvas,Context context);

    // Parcelable
    public static final Parcelable.Creator<Figure> CREATOR = new FigureCreator();
}
