package com.calmetra.wmc.emoticons;

/**
 * A panel of emoticons registered with the emoticon source; it is redrawn once the emoticons are loaded.
 */
public interface EmoticonPanelListener {

    void invalidateView();
}
