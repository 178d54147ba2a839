package com.calmetra.wmc.utils;

/**
 * Holds a text together with its size.
 */
public class ScaledText
{
    private String text;
    private float size;

    public ScaledText(String text, float size) {
        this.text = text;
        this.size = size;
    }

    public String getText() {
        return text;
    }

    public float getSize() {
        return size;
    }
}
