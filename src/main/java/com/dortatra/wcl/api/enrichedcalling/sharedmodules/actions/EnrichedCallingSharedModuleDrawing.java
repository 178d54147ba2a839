/*
 * Carries one stroke for a shared sketch or map: its width, colour, list of point pairs and
 * whether it erases, all fixed at construction. It is sent as a draw action of type TYPE_DRAWING,
 * with BASE64 passed as its encoding.
 */
package com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions;

import android.util.Pair;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModulesColor;

import java.util.List;

/**
 * A stroke drawn on a shared sketch (normalised x,y points) or map (latitude, longitude points).
 * An erasing stroke removes what it crosses.
 */
public class EnrichedCallingSharedModuleDrawing extends EnrichedCallingSharedModuleDrawAction {

    private final float mWidth;
    private final EnrichedCallingSharedModulesColor mColor;
    private final List<Pair<Double, Double>> mPoints;
    private final boolean mErase;

    /**
     * Builds a normal drawing stroke; erase defaults to false.
     */
    public EnrichedCallingSharedModuleDrawing(float width, EnrichedCallingSharedModulesColor color, List<Pair<Double, Double>> points) {
        this(width, color, points, false);
    }

    public EnrichedCallingSharedModuleDrawing(float width, EnrichedCallingSharedModulesColor color, List<Pair<Double, Double>> points, boolean erase) {
        super(Type.TYPE_DRAWING, BASE64, true);
        mWidth = width;
        mColor = color;
        // The list is stored as given, not copied, so later changes by the caller show through
        // getPoints.
        mPoints = points;
        mErase = erase;
    }

    public float getWidth() { return mWidth; }

    public EnrichedCallingSharedModulesColor getColor() { return mColor; }

    public List<Pair<Double, Double>> getPoints() { return mPoints; }

    public boolean isErase() { return mErase; }
}
