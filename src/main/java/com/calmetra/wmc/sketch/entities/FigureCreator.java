package com.calmetra.wmc.sketch.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a {@link Figure} from a Parcel: the class name that each figure writes first picks the subclass,
 * whose Parcel constructor reads the rest.
 */
final class FigureCreator implements Parcelable.Creator<Figure> {

    @Override
    public Figure createFromParcel(Parcel in) {
        String className = in.readString();
        if (Line.class.getName().equals(className)) {
            return new Line(in);
        } else if (Brush.class.getName().equals(className)) {
            return new Brush(in);
        } else if (Point.class.getName().equals(className)) {
            return new Point(in);
        } else if (Text.class.getName().equals(className)) {
            return new Text(in);
        }
        throw new IllegalArgumentException("Unknown figure " + className);
    }

    @Override
    public Figure[] newArray(int size) {
        return new Figure[size];
    }
}
