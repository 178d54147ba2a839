package com.calmetra.wmc.components.digits;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputType;
import android.text.method.DialerKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;

import com.calmetra.wmc.components.font.FontEditText;
import com.calmetra.wmc.utils.CompatibilityUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.EditTextWatcherBinder;
import unnamed.SoftKeyboardUtils;
import unnamed.StoreFontTextViewStyleable;
import unnamed.UiLog;

/**
 * Custom implementation of EditText for dialing digits that keeps the software keyboard
 * hidden while the digits mode is enabled.
 */
public class DigitsEditText extends FontEditText {

    /**
     * Boxed so that null means "not applied yet", which forces the first setDigitsMode call to set
     * the input type.
     */
    Boolean digitsMode;
    boolean cursorVisibleOnFocus;
    private boolean textEditor;
    private Method showSoftInputOnFocusMethod;
    private PhoneNumberFormattingTextWatcher phoneNumberWatcher;
    /**
     * Package-private so the helper listener classes can read this field and digitsMode.
     */
    DigitsListener digitsListener;

    public DigitsEditText(Context context) {
        super(context);
        initView(context, null);
    }

    public DigitsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DigitsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Binds a delayed text watcher to this view
     */
    private void scheduleTextCheck() {
        // Typed text reaches DigitsTextWatcher only after the 500 ms delay. This is bound once,
        // from applyAttributes.
        new EditTextWatcherBinder(500L, new DigitsTextWatcher(this)).bind(this);
    }

    public void disableTextEditor() {
        textEditor = false;
    }

    public void clearDigitsListener() {
        digitsListener = null;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // While false, the view does not report itself as a text editor, so the input method won't
        // connect until a touch turns it back on.
        return textEditor;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            // Focus never opens the soft keyboard here. In digits mode it is hidden.
            applyKeyboardShowHide(false);
        } else {
            SoftKeyboardUtils.hideKeyboardFor(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Apply keyboard show/hide behavior whenever layout is changed
        super.onLayout(changed, left, top, right, bottom);
        // Runs after every layout, so the keyboard is hidden again in digits mode even if
        // something else opened it.
        applyKeyboardShowHide(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Re-enable text editor mode and request focus on touch
        if (!textEditor) {
            // Focus is taken first, and the editor flag is then restored so super.onTouchEvent
            // treats the touch as editable text.
            requestFocus();
            textEditor = true;
        }
        boolean result = super.onTouchEvent(event);
        // super may have opened the keyboard, so hide it again when in digits mode.
        applyKeyboardShowHide(false);
        return result;
    }

    @Override
    public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {
        // Text changes are reported as a single added or removed character
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) {
            // Every length change is announced as one character at the end of the text. For
            // example, typing into "12" reports one added character at index 2, and deleting from
            // "123" reports one removed character at index 2.
            final int afterLength = event.getAddedCount();
            final int beforeLength = event.getRemovedCount();
            final int beforeTextLength = event.getBeforeText().length();
            if (afterLength > beforeLength) {
                event.setRemovedCount(0);
                event.setAddedCount(1);
                event.setFromIndex(beforeTextLength);
            } else if (beforeLength > afterLength) {
                event.setRemovedCount(1);
                event.setAddedCount(0);
                event.setFromIndex(beforeTextLength - 1);
            } else {
                // Changes that keep the length the same, such as reformatting, are not announced
                // at all.
                return;
            }
        } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
            // Focus events are not sent
            return;
        }
        super.sendAccessibilityEventUnchecked(event);
    }

    private void initView(Context context, AttributeSet attrs) {
        // None of the setup below runs for views created without attributes.
        if (attrs == null) {
            return;
        }

        // Obtain 'showSoftInputOnFocus' method instance if device SDK is Jellybean / 4.1 or superior
        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            // A lookup failure is only logged. invokeShowSoftInputOnFocus then skips the call
            // because the method stays null.
            try {
                showSoftInputOnFocusMethod = findMethod(getClass(), "setShowSoftInputOnFocus", boolean.class);
            } catch (RuntimeException e) {
                UiLog.error("DigitsEditText", "initView | Cannot find show soft input on focus method: ", e);
            }
        }

        // Cleared so the setDigitsMode call below always applies the input type instead of seeing
        // the mode as already set.
        digitsMode = null;
        textEditor = true;
        // updateTouchState is false, so construction can only hide the keyboard, never show it.
        setDigitsMode(true, false);

        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        phoneNumberWatcher = new PhoneNumberFormattingTextWatcher();
        // Restricts key input to the characters accepted by the dialer key listener.
        setKeyListener(DialerKeyListener.getInstance());
        scheduleTextCheck();
        // Cursor on this edit text should be invisible by default
        setCursorVisible(false);

        // Fetch text actions and clickable attributes
        TypedArray a = context.obtainStyledAttributes(attrs, StoreFontTextViewStyleable.DigitsEditText);
        // Styleable index 0 is text actions and index 1 is clickable. Both default to true when
        // the attribute is absent.
        boolean enableTextActions = a.getBoolean(0, true);
        boolean clickable = a.getBoolean(1, true);
        // Release array
        a.recycle();

        if (!enableTextActions) {
            disableTextActions();
        }

        // Show the cursor on click if clickable
        if (clickable) {
            setOnClickListener(new DigitsClickListener(this));
        } else {
            // Non-clickable instances also lose focusability, so the click-to-show-cursor path is
            // never set up.
            setFocusable(false);
        }
    }

    private void invokeShowSoftInputOnFocus(boolean show) {
        if (showSoftInputOnFocusMethod != null) {
            safelyInvoke(showSoftInputOnFocusMethod, DigitsEditText.this, show);
        }
    }

    public void removeTextWatcher() {
        clearDigitsListener();
        // Also drops the digits listener, so no further changes are reported after this.
        removeTextChangedListener(phoneNumberWatcher);
        phoneNumberWatcher = null;
    }

    /**
     * Applies the input type for the given digits mode and the soft keyboard state.
     *
     * @param enabled          Whether or not the digits mode should be enabled.
     * @param updateTouchState Whether the soft input may be shown when digits mode is disabled
     */
    private synchronized void setDigitsMode(boolean enabled, boolean updateTouchState) {
        // The input type and show-on-focus flag change only on a real mode switch. The keyboard
        // state below is applied on every call.
        if (digitsMode == null || digitsMode != enabled) {
            digitsMode = enabled;
            // The soft input may appear on focus only when digits mode is off.
            invokeShowSoftInputOnFocus(!enabled);

            if (digitsMode) {
                // Text input without suggestions
                setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            } else {
                // Email address text input without suggestions
                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            }
        }

        applyKeyboardShowHide(updateTouchState);
    }

    private void updateDigitsMode(boolean forceDisable, boolean digitsModeOverride) {
        if (!digitsModeOverride) {
            // Skip if the requested state is already applied
            if (digitsMode != null && digitsMode == !forceDisable) {
                return;
            }
        }

        boolean modeChanged = digitsMode == null || digitsMode == forceDisable;
        digitsMode = !forceDisable;
        if (digitsMode) {
            // Entering digits mode clears the current text before the formatting watcher is
            // attached.
            if (modeChanged) {
                getText().clear();
            }
            if (phoneNumberWatcher != null) {
                removeTextChangedListener(phoneNumberWatcher);
                addTextChangedListener(phoneNumberWatcher);
            }
        } else {
            removeTextChangedListener(phoneNumberWatcher);
        }

        if (cursorVisibleOnFocus) {
            // Cursor should be visible if allowed
            setCursorVisible(true);
        } else {
            // The cursor is shown in digits mode only when cursorVisibleOnFocus allows it.
            setCursorVisible(!digitsMode);
        }

        // Passing true lets the keyboard be shown when leaving digits mode.
        setDigitsMode(digitsMode, true);
        // Set text box visibility
        setVisibility(digitsMode ? VISIBLE : GONE);
    }

    public void setCursorVisibleOnFocus(boolean cursorVisibleOnFocus) {
        this.cursorVisibleOnFocus = cursorVisibleOnFocus;
        // Force in text update cursor mode
        updateDigitsMode(!digitsMode, true);
    }

    /**
     * The purpose of this method is to allow apps to dispatch key codes to this field
     * for performing certain actions when the correct key code is pressed.
     *
     * @param keyCode to be dispatched
     * @return Whether or not the key code launched any given action.
     */
    public boolean dispatchKeyCode(int keyCode) {
        // Only a synthetic ACTION_DOWN is dispatched. No matching key up is sent.
        return onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /**
     * Safe method invocator to avoid crashes when access is denied or when input is wrong
     *
     * @param method Method to be called
     * @param object Base instance object to be invoked
     * @param args   Method arguments
     */
    private void safelyInvoke(Method method, Object object, Object... args) {
        // Only the three reflection failures are caught and logged. Any other exception still
        // propagates.
        try {
            method.invoke(object, args);
        } catch (IllegalArgumentException e) {
            UiLog.error("DigitsEditText", "safelyInvokeMethod | Safe invoke fail: Invalid args: ", e);
        } catch (IllegalAccessException e) {
            UiLog.error("DigitsEditText", "safelyInvokeMethod | Safe invoke fail: Invalid access: ", e);
        } catch (InvocationTargetException e) {
            UiLog.error("DigitsEditText", "safelyInvokeMethod | Safe invoke fail: Invalid target: ", e);
        }
    }

    /**
     * Helps to find methods declared in the superclasses
     *
     * @param klass      Base class to find method
     * @param methodName Method name to find
     * @param params     Optional parameters
     * @return The method instance
     * @throws RuntimeException If unable to find it any stage of search
     */
    private Method findMethod(Class<?> klass, String methodName, Class<?>... params) {
        // The search starts at the superclass, so methods declared on klass itself are never
        // found. Object is never searched.
        for (Class<?> aClass = klass.getSuperclass();
             aClass != Object.class;
             aClass = aClass.getSuperclass()) {
            try {
                return aClass.getDeclaredMethod(methodName, params);
            } catch (NoSuchMethodException x) {/* Safely ignored */}
        }
        throw new RuntimeException("Method not found " + methodName);
    }

    /**
     * This method applies the soft keyboard show/hide state based on the digits mode
     * and buttonAnimate. If digits mode is enabled, then forces to hide the software
     * keyboard, otherwise it will show it if buttonAnimate is <b>true</b>
     *
     * @param buttonAnimate Whether the soft input should be shown
     */
    private void applyKeyboardShowHide(boolean buttonAnimate) {
        // Digits mode always wins. Outside it, false leaves the keyboard as it is rather than
        // hiding it.
        if (Boolean.TRUE.equals(digitsMode)) {
            UiLog.debug("DigitsEditText", "applyKeyboardShowHide | start to hide digits keyboard");
            SoftKeyboardUtils.hideKeyboardFor(this);
        } else if (buttonAnimate) {
            UiLog.debug("DigitsEditText", "applyKeyboardShowHide | show soft input");
            SoftKeyboardUtils.showKeyboard(this);
        }
    }

    public void setDigitsListener(DigitsListener listener) {
        this.digitsListener = listener;
    }

    /**
     * Disables text actions like copy paste and long click
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void disableTextActions() {
        // Consuming long clicks blocks the selection and paste menu that a long press would open.
        setOnLongClickListener(new DigitsLongClickBlocker(this));
        setCustomSelectionActionModeCallback(new FocusHolder(this));
    }
}
