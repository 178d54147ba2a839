package com.calmetra.wmc.components;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A selfie sticker as the selfie camera places it: its images and where the face goes in it
 * (centre, angle and scale, read from the sticker's JSON file).
 */
public class ComponentScale extends SelfieSticker {
    public static final Parcelable.Creator<ComponentScale> CREATOR = new Parcelable.Creator<ComponentScale>() {
        @Override
        public ComponentScale createFromParcel(Parcel source) {
            return new ComponentScale(source);
        }

        @Override
        public ComponentScale[] newArray(int size) {
            return new ComponentScale[size];
        }
    };

    /**
     * @param name       sticker name, the prefix of its files
     * @param stickerId  sticker identifier
     * @param commonPath folder of the sticker's images and JSON file
     * @param imagePath  the sticker's image
     */
    public ComponentScale(String name, String stickerId, String commonPath, String imagePath) {
        super(name, stickerId, commonPath, imagePath);
        loadFromJson();
    }

    ComponentScale(Parcel source) {
        super(source);
    }

    public Point getFacePoint() {
        return getFaceCenter();
    }

    public int getRotation() {
        return getFaceAngle();
    }

    public double getScaleFactor() {
        return getFaceScale();
    }

    public String getFaceMaskPath() {
        return getMaskPath();
    }

    /**
     * The image that masks the face when the sticker is drawn: the face mask, which the selfie
     * sticker task caches under its path.
     */
    public String getImageName() {
        return getMaskPath();
    }

    /**
     * What the chat sends for this sticker: its id.
     */
    public String getMetadata() {
        return getJsonStickerId();
    }
}
