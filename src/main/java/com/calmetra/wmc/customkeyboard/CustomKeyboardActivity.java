package com.calmetra.wmc.customkeyboard;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity with hooks for a custom keyboard; this base implementation does nothing.
 */
public class CustomKeyboardActivity extends AppCompatActivity {

    public void showKeyboard() {
    }

    /**
     * Always false here, so callers treat the keyboard as hidden unless a subclass overrides this.
     */
    public boolean isKeyboardShown() {
        return false;
    }

    public void hideKeyboard() {
    }
}
