package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

/**
 * Static keyboard helpers plus a keyboard height cached per orientation, in memory and in
 * preferences.
 */
public final class SoftKeyboardUtils {
    /**
     * -1 means "not known yet", both in these fields and in the stored preferences.
     */
    private static int portraitKeyboardSize = -1;
    private static int landscapeKeyboardSize = -1;


    /**
     * Show or hide keyboard.
     *
     * @param show true to show keyboard and false to hide it
     * @param view the view
     */
    public static void showOrHide(boolean show, View view) {
        if (show) {
            showKeyboard(view);
        } else {
            hideKeyboardFor(view);
        }
    }

    /**
     * Hide the keyboard.
     *
     * @param view view to be used to retrieve the window
     */
    public static void hideKeyboardFor(View view) {
        hideDefaultKeyboard(view);
    }

    /**
     * Show the keyboard.
     *
     * @param view view to provide focus to receive input.
     */
    public static void showKeyboard(View view) {
        // Uses the application context, not the view's context.
        InputMethodManager keyboard = (InputMethodManager) COMLibApp.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard == null) {
            UiLog.warnMessage("SoftKeyboardUtils", "showKeyboard | InputMethodManager is not valid.");
            return;
        }
        // Focus is requested first because showSoftInput works on the focused view.
        view.requestFocus();
        // In portrait the keyboard is forced open. In landscape it is only requested implicitly,
        // and the system may ignore that request.
        if (DeviceUtils.isPortrait()) {
            keyboard.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            keyboard.showSoftInput(view,
                    InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Get the portrait keyboard size
     *
     * @return the size of the portrait keyboard.
     */
    private static int getPortraitKeyboardSize() {
        // Lookup order is the memory cache, then the stored preference, then the dimension
        // resource. The resource fallback is not cached, so the preference is read again on every
        // call until a size is saved.
        if (portraitKeyboardSize != -1) {
            return portraitKeyboardSize;
        }
        portraitKeyboardSize = PreferencesProvider.getDefaultPreferences()
                .getInt(COMLibApp.getContext(), "keyboard_portrait_size", -1);

        if (portraitKeyboardSize != -1) {
            return portraitKeyboardSize;
        }
        return COMLibApp.getContext().getResources().getDimensionPixelSize(R.dimen.keyboard_portrait_height);
    }

    /**
     * Saves the landscape keyboard dimension the first time it is needed.
     */
    private static void initLandscapeKeyboardSize() {
        // Unlike portrait, landscape never stores a measured size. The first call stores the
        // resource height, and later calls do nothing.
        if (landscapeKeyboardSize != -1) {
            return;
        }
        landscapeKeyboardSize = COMLibApp.getContext().getResources().getDimensionPixelSize(
                R.dimen.keyboard_landscape_height);
        PreferencesProvider.getDefaultPreferences().putInt(COMLibApp.getContext(),
                "keyboard_landscape_size", landscapeKeyboardSize);
    }

    /**
     * Saves the keyboard size value in memory and storage.
     *
     * @param keyboardSize keyboard size
     */
    private static void savePortraitKeyboardSize(int keyboardSize) {
        // No preference write happens when the size is unchanged.
        if (portraitKeyboardSize == keyboardSize) {
            return;
        }

        portraitKeyboardSize = keyboardSize;
        PreferencesProvider.getDefaultPreferences()
                .putInt(COMLibApp.getContext(),
                        "keyboard_portrait_size",
                        portraitKeyboardSize);
    }

    /**
     * Hide the default keyboard.
     *
     * @param view view to be used to retrieve the window
     */
    public static void hideDefaultKeyboard(View view) {
        InputMethodManager keyboard = (InputMethodManager) COMLibApp.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard == null) {
            UiLog.warnMessage("SoftKeyboardUtils", "hideDefaultKeyboard | InputMethodManager is not valid.");
            return;
        }

        // Flags 0 hides the keyboard however it was shown.
        keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Checks if the device is in full screen mode or not.
     *
     * @return true; if the device is running in full screen mode; false if not
     */
    public static boolean isFullscreenMode() {
        InputMethodManager keyboard = (InputMethodManager) COMLibApp.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard == null) {
            UiLog.warnMessage("SoftKeyboardUtils", "isFullscreenMode | InputMethodManager is not valid.");
            // A missing input method service is reported as not fullscreen.
            return false;
        }

        return keyboard.isFullscreenMode();
    }

    /**
     * Hide the keyboard.
     *
     * @param context Activity that created the windows the keyboard is set to be hidden
     */
    public static void hideKeyboard(FragmentActivity context) {
        if (context == null) {
            UiLog.warnMessage("SoftKeyboardUtils", "hideKeyboard | FragmentActivity is not valid.");
            return;
        }

        InputMethodManager keyboard = (InputMethodManager) COMLibApp.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard == null) {
            UiLog.warnMessage("SoftKeyboardUtils", "hideKeyboard | InputMethodManager is not valid.");
            return;
        }

        // Uses the decor view's token, so no particular focused view is needed.
        keyboard.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Get the landscape keyboard size
     *
     * @return the size of the landscape keyboard.
     */
    private static int getLandscapeKeyboardSize() {
        if (landscapeKeyboardSize != -1) {
            return landscapeKeyboardSize;
        }
        landscapeKeyboardSize = PreferencesProvider.getDefaultPreferences()
                .getInt(COMLibApp.getContext(), "keyboard_landscape_size", -1);

        if (landscapeKeyboardSize != -1) {
            return landscapeKeyboardSize;
        }

        return COMLibApp.getContext().getResources().getDimensionPixelSize(R.dimen.keyboard_landscape_height);
    }

    /**
     * Return the keyboard size depending on orientation
     *
     * @return the keyboard size.
     */
    public static int getKeyboardSize() {
        // Orientation is read at call time, so the result follows the current rotation.
        if (DeviceUtils.isPortrait()) {
            return getPortraitKeyboardSize();
        } else {
            return getLandscapeKeyboardSize();
        }
    }

    /**
     * Set the keyboard size depending on orientation
     *
     * @param keyboardSize Keyboard size to be set
     */
    public static void setKeyboardSize(int keyboardSize) {
        // Only zero is rejected. A -1 saved in portrait reads back as unset, and the resource
        // default is used.
        if (keyboardSize == 0) {
            UiLog.warnMessage("SoftKeyboardUtils", "setKeyboardSize | Keyboard size is not valid.");
            return;
        }

        if (DeviceUtils.isPortrait()) {
            savePortraitKeyboardSize(keyboardSize);
        } else {
            // In landscape the given size is ignored; only the default landscape height is
            // recorded.
            initLandscapeKeyboardSize();
        }
    }

}
