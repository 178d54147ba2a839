package com.calmetra.wmc.components.digits;

/**
 * Interface responsible for notify the caller about any change in code input
 */
public interface DigitsListener {

    /**
     * Launched when the input is changed.
     *
     * @param text Input value
     */
    void onDigitsChanged(String text);
}
