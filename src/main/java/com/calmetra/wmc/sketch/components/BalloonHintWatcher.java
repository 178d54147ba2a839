/*
 * Clears the balloon edit field's hint as soon as its text changes, so the placeholder goes away
 * once the user types; the before and after callbacks do nothing.
 */
package com.calmetra.wmc.sketch.components;

import android.text.Editable;
import android.text.TextWatcher;

import com.calmetra.wmc.components.LimitedEditText;

class BalloonHintWatcher implements TextWatcher
{
    final SketchBalloonController owner;
    final LimitedEditText text;

    BalloonHintWatcher(SketchBalloonController owner, LimitedEditText text)
    {
        this.owner = owner;
        this.text = text;
    }

    /**
     * Runs on every change, including deleting back to an empty field, and nothing here restores
     * the hint afterwards.
     */
    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count)
    {
        // Remove the hint text
        text.setHint(null);
    }

    @Override
    public void beforeTextChanged(final CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(final Editable s) {}
}
