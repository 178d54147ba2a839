package com.calmetra.wmc.vowifi.entities;

/**
 * Support class to wrap the information about a VoWiFi element
 */
public class VoWifiElement {

    /**
     * Set only in the constructor and never changed, so an element is fixed once built.
     */
    private String text;
    private boolean flag;
    private ELEMENT_TYPE type;

    // Enum to distinguish what kind of element it is
    public enum ELEMENT_TYPE {
        SEPARATOR,
        CONNECTED_TO,
        NETWORK,
        OFFLINE
    }

    /**
     * Constructs a new {@link VoWifiElement}
     *
     * @param type Element type
     * @param text Text
     * @param flag Flag
     */
    public VoWifiElement(ELEMENT_TYPE type, String text, boolean flag) {
        this.type = type;
        this.text = text;
        this.flag = flag;
    }

    /**
     * Returns the text
     *
     * @return Text
     */
    public String getText() {
        return this.text;
    }

    /**
     * Returns the flag
     *
     * @return Flag
     */
    public boolean getFlag() {
        return this.flag;
    }

    /**
     * Returns the element type
     *
     * @return Element type
     */
    public ELEMENT_TYPE getType() {
        return this.type;
    }
}
