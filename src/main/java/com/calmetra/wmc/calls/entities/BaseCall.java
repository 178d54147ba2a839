package com.calmetra.wmc.calls.entities;

/**
 * Base of the Wmc call representations: each call is known by the id of its SDK call.
 */
public abstract class BaseCall {

    /**
     * Gets the id of the wrapped call
     */
    public abstract int getId();
}
