package com.calmetra.wmc.sketch.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Draw.
 * Object that represents different elements drawn by the user in the sketch view
 * 
 */
public class Draw implements Parcelable {

    // Elements
    private ArrayList<Figure> figures = null;

    // Canvas size
    private Size2D canvasSize = null;

    // Canvas original size
    private Size2D originalSize = null;

    /**
     * Draw.
     */
    public Draw() {
        figures = new ArrayList<Figure>();
    }

    /**
     * Add figure.
     * 
     * @param figure Figure to add
     */
    public void addFigure(final Figure figure) {
        // Null figures are ignored, so the list never holds null.
        if (null == figure) {
            return;
        }

        this.figures.add(figure);
    }

    /**
     * Clear figures.
     */
    public void clearFigures() {
        this.figures.clear();
    }

    /**
     * Get Figures
     * 
     * @return figures
     */
    public ArrayList<Figure> getFigures() { return this.figures; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(figures);
        // Null sizes are replaced by 0x0 and stored in the fields, so the parcel always carries
        // two sizes and this object is changed by writing it.
        if (canvasSize == null) {
            this.canvasSize = new Size2D(0, 0);
        }
        dest.writeParcelable(canvasSize, flags);
        if (originalSize == null) {
            this.originalSize = new Size2D(0, 0);
        }
        dest.writeParcelable(originalSize, flags);
    }

    public Draw(Parcel in) {
        figures = new ArrayList<Figure>();
        // The figure creator must rebuild the right subclass. Brush and Line start their parcel
        // with their class name.
        in.readTypedList(figures, Figure.CREATOR);
        canvasSize = in.readParcelable(Size2D.class.getClassLoader());
        originalSize = in.readParcelable(Size2D.class.getClassLoader());
    }

    public static final Parcelable.Creator<Draw> CREATOR = new DrawCreator();
}
