/*
 * A compound view that inflates the terms layout and exposes its checkbox and text view. Its
 * checked state and enabled state are read from and written to the checkbox.
 */
package com.calmetra.wmc.chatbots.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.galsavik.join.R;
import com.calmetra.wmc.components.font.FontCheckBox;
import com.calmetra.wmc.components.font.FontTextView;

public class ChatbotTermsAndConditionsView extends RelativeLayout {

    private FontCheckBox checkbox;

    private FontTextView textView;

    public ChatbotTermsAndConditionsView(Context context) {
        super(context);
        init(context);
    }

    public ChatbotTermsAndConditionsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatbotTermsAndConditionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        // In the layout editor nothing is inflated, so checkbox and textView stay unset and the
        // getters and delegating methods have no children to use.
        if (isInEditMode()) {
            return;
        }
        // Passing attachToRoot true adds the inflated children directly under this RelativeLayout,
        // so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.chatbot_terms_and_conditions, this, true);

        checkbox = findViewById(R.id.cb_terms);
        textView = findViewById(R.id.bt_terms);
    }

    /**
     * Retrieves the {@link FontCheckBox} that handles the terms checking
     */
    @NonNull
    public FontCheckBox getCheckbox() {
        return checkbox;
    }

    /**
     * Retrieves the {@link FontTextView} that is used to display the terms' description
     */
    @NonNull
    public FontTextView getTextView() {
        return textView;
    }

    /**
     * Change the checked state of the view.
     *
     * @param checked The new checked state
     */
    @UiThread
    public void setChecked(boolean checked) {
        checkbox.setChecked(checked);
    }

    /**
     * @see View#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean enabled) {
        // View.setEnabled does not pass the state on to children, so the checkbox is enabled or
        // disabled explicitly to match this view.
        super.setEnabled(enabled);
        checkbox.setEnabled(enabled);
    }

    /**
     * @see CheckBox#isChecked()
     */
    @UiThread
    public boolean isChecked() {
        return checkbox.isChecked();
    }
}
