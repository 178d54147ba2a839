/*
 * Callback for a tap on a text field's compound drawable, given its side as a number: 0 top, 1
 * bottom, 2 left, 3 right.
 */
package com.calmetra.wmc.components.font;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface DrawableClickListener {

    @Retention(RetentionPolicy.SOURCE)
    @interface DrawablePosition {
    }

    void onDrawableClick(@DrawablePosition int target);
}
