package com.calmetra.wmc.components.fab;

import android.view.View;

/**
 * Notified when a FAB is clicked.
 */
public interface OnFabClickListener {

    /**
     * Receives the clicked view, so one listener can tell FABs apart by id.
     */
    void onClick(View view);
}
