package com.calmetra.libs.emoticons.widget;

/**
 * Editable text whose span changes can be grouped, so that the text field redraws once for the
 * whole group.
 */
public interface BatchEditable {
    void beginBatchEdit();

    void endBatchEdit();
}
