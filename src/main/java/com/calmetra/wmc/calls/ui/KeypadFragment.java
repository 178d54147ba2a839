/*
 * Abstract dial-pad fragment. setupKeypad finds phoneNumberField and binds twelve key views,
 * labelling each from string resources. A click passes through KeypadClickListener to
 * onKeyPressed, which types the digit into the field and hands the key text to the subclass's
 * sendDtmfDigits. onKeypadReady is called after activity creation and after every configuration
 * change, where the typed number is carried across. setPhoneNumber, onKey and onKeyPressed use
 * phoneNumberField without a null check, so the field must be assigned before they run.
 */
package com.calmetra.wmc.calls.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.digits.DigitsEditText;

import unnamed.UiLog;

public abstract class KeypadFragment extends BaseFragment implements View.OnKeyListener {
    public DigitsEditText phoneNumberField;

    /**
     * Clear phone number
     */
    protected void clearPhoneNumber() {
        if (phoneNumberField != null) {
            phoneNumberField.removeTextWatcher();
            phoneNumberField.setText("");
        }
    }

    /**
     * Gets the phone number that was introduced so far, without whitespace.
     */
    public String getPhoneNumber() {
        if (phoneNumberField == null || phoneNumberField.getText() == null) {
            return "";
        }

        // All whitespace runs are removed, so "612 34 5" becomes "612345". A missing field or text
        // gives an empty string.
        return phoneNumberField.getText().toString().replaceAll("\\s+", "");
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        UiLog.info(logTag, "onActivityCreated | Entered onActivityCreated");
        this.onKeypadReady();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The number is read before super and onKeypadReady run, then written back afterwards so
        // the typed digits survive the change.
        String number = getPhoneNumber();
        super.onConfigurationChanged(newConfig);
        this.onKeypadReady();
        this.setPhoneNumber(number);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Android calls this for key down and key up events alike, and only the key code is
        // forwarded to the field.
        return phoneNumberField.dispatchKeyCode(keyCode);
    }

    /**
     * Set phone number in edit text.
     *
     * @param phoneNumber The phone number to set.
     */
    public void setPhoneNumber(String phoneNumber) {
        // After setting, the cursor is placed at the end of the new text.
        if (phoneNumberField.length() != 0) {
            phoneNumberField.setText("");
        }
        phoneNumberField.setText(phoneNumber);
        phoneNumberField.setSelection(phoneNumberField.getText().length());
    }

    /**
     * Initialize keypad elements and their actions.
     *
     * @param isReadOnly True if DigitsEditText should be readonly, false otherwise.
     */
    protected void setupKeypad(boolean isReadOnly) {
        if (getView() == null) {
            return;
        }

        // Assign views
        phoneNumberField = (DigitsEditText) getView().findViewById(R.id.iv_phone_number);
        phoneNumberField.setCursorVisibleOnFocus(isReadOnly);

        // Each key is identified by its string resource id. That same id drives the label, the
        // click listener and the lookups in keyToDigit and keyToLetterText.
        bindKeyButton(getView().findViewById(R.id.iv_key_one), R.string.call_key_one);
        bindKeyButton(getView().findViewById(R.id.iv_key_two), R.string.call_key_two);
        bindKeyButton(getView().findViewById(R.id.iv_key_three), R.string.call_key_three);
        bindKeyButton(getView().findViewById(R.id.iv_key_four), R.string.call_key_four);
        bindKeyButton(getView().findViewById(R.id.iv_key_five), R.string.call_key_five);
        bindKeyButton(getView().findViewById(R.id.iv_key_six), R.string.call_key_six);
        bindKeyButton(getView().findViewById(R.id.iv_key_seven), R.string.call_key_seven);
        bindKeyButton(getView().findViewById(R.id.iv_key_eight), R.string.call_key_eight);
        bindKeyButton(getView().findViewById(R.id.iv_key_nine), R.string.call_key_nine);
        bindKeyButton(getView().findViewById(R.id.iv_key_zero), R.string.call_key_zero);
        bindKeyButton(getView().findViewById(R.id.iv_key_star), R.string.call_key_star);
        bindKeyButton(getView().findViewById(R.id.iv_key_hash), R.string.call_key_hash);
    }

    private void bindKeyButton(View rootView, int keyCode) {
        String keyText = getString(keyCode);
        String keyLetters = getString(keyToLetterText(keyCode));

        TextView keyNumberText = rootView.findViewById(R.id.tv_key_number);
        if (keyNumberText != null) {
            // keyCode is a string resource id, so setText(int) shows that resource's text rather
            // than a number.
            keyNumberText.setText(keyCode);
        }

        TextView keyLettersText = rootView.findViewById(R.id.tv_key_letters);
        if (keyLettersText != null) {
            keyLettersText.setText(keyLetters);
        }

        rootView.setOnClickListener(new KeypadClickListener(this, keyCode, keyText));

        // Only the zero key gets a long-click handler, which receives the zero key's letter text.
        if (keyCode == R.string.call_key_zero) {
            rootView.setOnLongClickListener(new ZeroKeyLongClickListener(this, keyLetters));
        }
    }

    /**
     * @param keyCodeResource The string resource of the pressed key
     * @param keyText         The text that is sent for the pressed key
     */
    void onKeyPressed(int keyCodeResource, String keyText) {
        // The resource id is first turned into an Android key code for the field, then the raw key
        // text is sent through the subclass.
        phoneNumberField.dispatchKeyCode(keyToDigit(keyCodeResource));
        sendDtmfDigits(keyText);
    }

    private int keyToDigit(int keyCodeResource) {
        switch (keyCodeResource) {
            case R.string.call_key_one:
                return KeyEvent.KEYCODE_1;
            case R.string.call_key_two:
                return KeyEvent.KEYCODE_2;
            case R.string.call_key_three:
                return KeyEvent.KEYCODE_3;
            case R.string.call_key_four:
                return KeyEvent.KEYCODE_4;
            case R.string.call_key_five:
                return KeyEvent.KEYCODE_5;
            case R.string.call_key_six:
                return KeyEvent.KEYCODE_6;
            case R.string.call_key_seven:
                return KeyEvent.KEYCODE_7;
            case R.string.call_key_eight:
                return KeyEvent.KEYCODE_8;
            case R.string.call_key_nine:
                return KeyEvent.KEYCODE_9;
            case R.string.call_key_star:
                return KeyEvent.KEYCODE_STAR;
            case R.string.call_key_hash:
                return KeyEvent.KEYCODE_POUND;
            // The zero key's letter resource maps to KEYCODE_PLUS. Passing
            // R.string.call_key_zero_text therefore types a plus sign.
            case R.string.call_key_zero_text:
                return KeyEvent.KEYCODE_PLUS;
            case R.string.call_key_zero:
            // Any unlisted resource also falls through to KEYCODE_0.
            default:
                return KeyEvent.KEYCODE_0;
        }
    }

    private int keyToLetterText(int keyCodeResource) {
        switch (keyCodeResource) {
            case R.string.call_key_one:
                return R.string.call_key_one_text;
            case R.string.call_key_two:
                return R.string.call_key_two_text;
            case R.string.call_key_three:
                return R.string.call_key_three_text;
            case R.string.call_key_four:
                return R.string.call_key_four_text;
            case R.string.call_key_five:
                return R.string.call_key_five_text;
            case R.string.call_key_six:
                return R.string.call_key_six_text;
            case R.string.call_key_seven:
                return R.string.call_key_seven_text;
            case R.string.call_key_eight:
                return R.string.call_key_eight_text;
            case R.string.call_key_nine:
                return R.string.call_key_nine_text;
            case R.string.call_key_star:
                return R.string.call_key_star_text;
            case R.string.call_key_hash:
                return R.string.call_key_hash_text;
            case R.string.call_key_zero:
                return R.string.call_key_zero_text;
            default:
                // Resources without letters get the empty_string resource, so getString in
                // bindKeyButton still succeeds.
                return R.string.empty_string;
        }
    }

    protected abstract void onKeypadReady();

    protected abstract void sendDtmfDigits(String digits);
}
