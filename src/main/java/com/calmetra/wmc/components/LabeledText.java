/*
 * Holds a title and a subtitle set separately; only the title can be read back.
 */
package com.calmetra.wmc.components;

public class LabeledText {
    protected String title;
    protected String subtitle;

    public void setSubtitle(String text) {
        subtitle = text;
    }

    public void setTitle(String text) {
        title = text;
    }

    public String getTitle() { return title; }
}
