/*
 * Shows one composer recipient as a chip: it holds a number, an international number, a peer URI
 * and two flags. The rcs and valid flags become custom drawable states, so a state-list background
 * can style the chip by them. The number text view shows a name formatted from the peer when the
 * chip is valid, and the raw number otherwise. setValid does not redraw the text, so call it
 * before setNumber or follow it with refreshNumberView. saveState packs every field into a Bundle.
 */
package com.calmetra.wmc.components.composer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.components.ProgressWheel;

import unnamed.CallerNameFormatter;

public class ComposerRecipientChip extends LinearLayout {

    /**
     * Single-attribute arrays that onCreateDrawableState merges into the view's drawable state
     * when the matching flag is set.
     */
    private static final int[] stateRcsArray = {
        R.attr.state_rcs
    };
    private static final int[] stateValidArray = {
        R.attr.state_valid
    };
    /**
     * number, internationalNumber and peer are written together only by setNumber; the
     * one-argument form stores the same string in both numbers and a null peer.
     */
    private              String internationalNumber;
    private              String number;
    private              URI    peer;
    private              boolean rcs;
    private              boolean valid;

    public ComposerRecipientChip(Context context) {
        super(context);
    }

    public ComposerRecipientChip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ComposerRecipientChip(Context context, AttributeSet attrs, int defStyleAttr,
                                 int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ComposerRecipientChip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getInternationalNumber() {
        return internationalNumber;
    }

    public String getNumber() {
        return number;
    }

    public URI getPeer() {
        return peer;
    }

    public boolean isRcs() {
        return rcs;
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Two extra slots are reserved, one for each custom state that may be merged;
        // mergeDrawableStates writes into free trailing slots and fails if none are left.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if (rcs) {
            mergeDrawableStates(drawableState, stateRcsArray);
        }
        if (valid) {
            mergeDrawableStates(drawableState, stateValidArray);
        }
        return drawableState;
    }

    /**
     * This method shows or hides the loading wheel based on its state.
     */
    public void setLoading(boolean status) {
        ((ProgressWheel) findViewById(R.id.pb_status_loading)).setVisibility(status ? VISIBLE : GONE);
    }

    public void setNumber(String number) {
        setNumber(number, number, null);
    }

    public void setRCS(boolean status) {
        rcs = status;
        // refreshDrawableState runs onCreateDrawableState again, so the new rcs flag reaches the
        // background at once.
        refreshDrawableState();
    }

    public void setValid(boolean valid) {
        this.valid = valid;
        // Only the drawable state is refreshed here; the text keeps showing the old content until
        // refreshNumberView runs.
        refreshDrawableState();
    }

    public void setNumber(String number, String internationalNumber, URI uri) {
        this.number = number;
        this.internationalNumber = internationalNumber;
        this.peer = uri;
        refreshNumberView();
    }

    public void refreshNumberView() {
        final TextView tvParticipantsNumber = (TextView) findViewById(R.id.tv_participants_number);

        // A valid chip shows the formatted caller name, and an invalid one shows the plain number;
        // with a null peer the formatter gets no peer at all.
        if (valid) {
            CallerNameFormatter.Builder builder = new CallerNameFormatter.Builder();
            builder.setPeer(peer);
            // Only the peer is given to the builder, so the name does not depend on either stored
            // number.
            final String name = CallerNameFormatter.format(builder).toString();
            tvParticipantsNumber.setText(name);
        } else {
            tvParticipantsNumber.setText(number);
        }
    }

    /**
     * Saves a chip's state.
     *
     * @return The Bundle with the saved state
     */
    public Bundle saveState() {
        // These key strings are the only link to a later restore; peer goes in through
        // putSerializable, so URI must be Serializable for this to compile.
        Bundle bundle = new Bundle();
        bundle.putBoolean("save_state_rcs", rcs);
        bundle.putBoolean("save_state_valid", valid);
        bundle.putString("save_state_number", number);
        bundle.putString("save_state_international_umber", internationalNumber);
        bundle.putSerializable("save_state_uri", peer);
        return bundle;
    }
}
