/*
 * Builds the dialog body in onCreateView on top of the root view made by the base class. It shows
 * the title, then uses getMaxCount() to pick one content mode, which puts its view in ll_view. It
 * then adds a key/value row for each entry in getPairs() and sets up the positive, negative and
 * neutral buttons from getSecondaryItems(). The mode stores its view in contentView, which
 * getInputText and the button text watchers later read as an EditText. Nothing is filled in when
 * dialogParams is null or disableDialog is set.
 */
package unnamed;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.components.CustomTextInputLayout;
import com.calmetra.wmc.themes.ThemesManager;

/**
 * Dialog whose content is picked by dialogParams.getMaxCount(). Buttons come from
 * dialogParams.getSecondaryItems() and extra rows from dialogParams.getPairs().
 */
public class CustomDialogFragment extends BaseCustomDialogFragment {

    /**
     * View containing the dialog's custom content.
     */
    protected View contentView;

    /**
     * Constructor without arguments.
     */
    public CustomDialogFragment() {
        // Only sets the log tag; the ListItemConfig constructor adds the params prefix to it.
        logTag = "DialogButtons";
    }

    private void showProgress(LayoutInflater inflater, View rootView) {
        LinearLayout contentViewContainer = rootView.findViewById(R.id.ll_view);
        // With attachToRoot true, inflate adds the progress layout to ll_view and returns ll_view
        // itself, so contentView refers to that container.
        contentView = inflater.inflate(R.layout.custom_dialog_progress, contentViewContainer, true);
        contentViewContainer.setVisibility(View.VISIBLE);
    }

    private void showCheckbox(LayoutInflater inflater, ViewGroup container, View rootView) {
        LinearLayout contentViewContainer = rootView.findViewById(R.id.ll_view);
        contentView = inflater.inflate(R.layout.custom_dialog_checkbox, container, true);
        // Checkbox mode (4): the checkbox text is replaced only by a non-empty message; otherwise
        // the layout's own text stays.
        if (!TextUtils.isEmpty(dialogParams.getMessage())) {
            CheckBox cbSelection = contentView.findViewById(R.id.cb_selection);
            cbSelection.setText(dialogParams.getMessage());
        }
        contentViewContainer.addView(contentView);
        contentViewContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Custom mode (5) shows the caller's getHeaderView(); when it is null, ll_view is left
     * untouched.
     */
    private void showCustomView(View rootView) {
        contentView = dialogParams.getHeaderView();
        if (contentView != null) {
            // Detach the content view from its current parent
            ViewParent parent = contentView.getParent();
            // A view may have only one parent, and addView throws IllegalStateException for a view
            // that is still attached, so the header view is detached from any parent before being
            // added here.
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(contentView);
            }
            LinearLayout contentViewContainer = rootView.findViewById(R.id.ll_view);
            contentViewContainer.addView(contentView);
            contentViewContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showRegister(LayoutInflater inflater, ViewGroup container, View rootView) {
        // Register mode (3) hides the title wrapper and all three separators. onCreateView makes
        // the buttons separator visible before choosing the mode, so this hiding overrides it.
        rootView.findViewById(R.id.ll_custom_dialog_title_wrapper).setVisibility(View.GONE);
        rootView.findViewById(R.id.v_custom_dialog_separator).setVisibility(View.GONE);
        rootView.findViewById(R.id.v_custom_dialog_separator_buttons).setVisibility(View.GONE);
        rootView.findViewById(R.id.v_custom_dialog_info_separator).setVisibility(View.GONE);

        LinearLayout contentViewContainer = rootView.findViewById(R.id.ll_view);
        contentView = inflater.inflate(R.layout.custom_dialog_register, container, true);
        if (!TextUtils.isEmpty(dialogParams.getMessage())) {
            TextView tvRegisteringText = contentView.findViewById(R.id.tv_registering);
            tvRegisteringText.setText(dialogParams.getMessage());
        }
        contentViewContainer.addView(contentView);
        contentViewContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Casts contentView to EditText, so it only works after a mode whose content view is an
     * EditText, such as input modes 0 and 1.
     */
    public String getInputText() {
        return ((EditText) contentView).getText().toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        UiLog.debug(logTag, "onCreateView | disableDialog=" + disableDialog);
        // Without params, or when the dialog is flagged disabled, the root view is returned empty.
        if (dialogParams == null || disableDialog) {
            return rootView;
        }

        // Setup title and message
        if (!TextUtils.isEmpty(dialogParams.getTitle())) {
            TextView tvTitle = rootView.findViewById(R.id.tv_custom_dialog_message);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(dialogParams.getTitle());

            int topMargin = 0;
            // The title gets the custom_dialog_main_text_padding top margin only when there is no
            // subject and getLimit() is 0 or less. With a subject, or with a limit of 3, the
            // margin is set to 0.
            if (TextUtils.isEmpty(dialogParams.getSubject()) && dialogParams.getLimit() <= 0) {
                topMargin = (int) getResources().getDimension(R.dimen.custom_dialog_main_text_padding);
            }
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) tvTitle.getLayoutParams();
            mp.topMargin = topMargin;
            tvTitle.setLayoutParams(mp);
        }

        rootView.findViewById(R.id.v_custom_dialog_separator_buttons).setVisibility(View.VISIBLE);

        // Setup the content view according to the dialog mode
        switch (dialogParams.getMaxCount()) {
            // Mode mapping: 0 numeric input, 1 text input, 2 progress, 3 register, 4 checkbox, 5
            // header view, 7 nothing in ll_view. Any other value goes to showTextInput.
            case 0:
            case 1:
                // Setup input view
                showInput(inflater, container, rootView);
                break;
            case 2:
                showProgress(inflater, rootView);
                break;
            case 3:
                showRegister(inflater, container, rootView);
                break;
            case 4:
                showCheckbox(inflater, container, rootView);
                break;
            case 5:
                showCustomView(rootView);
                break;
            case 7:
                break;
            default:
                showTextInput(inflater, container, rootView);
                break;
        }

        // Setup info container
        if (!dialogParams.getPairs().isEmpty()) {
            // When there are pairs but no title, sv_view is hidden so only the info rows show.
            if (TextUtils.isEmpty(dialogParams.getTitle())) {
                rootView.findViewById(R.id.sv_view).setVisibility(View.GONE);
            }

            LinearLayout infoContainer = rootView.findViewById(R.id.ll_custom_dialog_info_container);
            rootView.findViewById(R.id.v_custom_dialog_info_separator).setVisibility(View.VISIBLE);

            // Add data pairs
            for (Pair<String, String> pair : dialogParams.getPairs()) {
                // Each row is inflated without a parent, then appended in list order, one row per
                // pair, so duplicate keys give duplicate rows.
                LinearLayout infoRowContainer = (LinearLayout) inflater.inflate(R.layout.custom_dialog_info_row, null);
                TextView tvKey = infoRowContainer.findViewById(R.id.ll_custom_dialog_info_key);
                TextView tvValue = infoRowContainer.findViewById(R.id.ll_custom_dialog_info_value);

                // Key
                tvKey.setText(pair.first);

                // Value
                tvValue.setText(pair.second);

                infoContainer.addView(infoRowContainer);
            }
        }

        // Setup dialog buttons
        if (dialogParams.getSecondaryItems() != null) {
            // Setup all buttons
            for (ContentDescriptor descriptor : dialogParams.getSecondaryItems()) {
                TextView positiveButton = null;
                ImageView spliter = null;
                // Kind 2 selects the positive button, 0 the negative button with the positive
                // splitter, and 1 the neutral button with the neutral splitter. A later descriptor
                // of the same kind sets up the same button again.
                switch (descriptor.getKind()) {
                    case 2:
                        positiveButton = rootView.findViewById(R.id.inc_custom_dialog_button_positive);
                        break;
                    case 0:
                        positiveButton = rootView.findViewById(R.id.inc_custom_dialog_button_negative);
                        spliter = rootView.findViewById(R.id.tv_button_positive_splitter);
                        break;
                    case 1:
                        positiveButton = rootView.findViewById(R.id.inc_custom_dialog_button_neutral);
                        spliter = rootView.findViewById(R.id.tv_button_neutral_splitter);
                        break;
                    default:
                        break;
                }
                positiveButton.setVisibility(View.VISIBLE);
                // Button
                positiveButton.setText(descriptor.getLabel().toUpperCase());
                // For an enabled descriptor, the button starts enabled only if the message is
                // non-empty. After that, a ButtonStateWatcher on the content view's text updates
                // it, so contentView must be an EditText here.
                if (descriptor.isEnabled()) {
                    positiveButton.setEnabled(!TextUtils.isEmpty(dialogParams.getMessage()));
                    ((EditText) (contentView)).addTextChangedListener(new ButtonStateWatcher(this, positiveButton));
                }
                positiveButton.setOnClickListener(new ClickHandler(this, descriptor));
                // Splitter
                if (dialogParams.getSecondaryItems().size() > 1 && spliter != null) {
                    spliter.setVisibility(View.VISIBLE);
                }
            }
        }
        return rootView;
    }

    /**
     * Constructor with initialization parameters.
     *
     * @param params Parameters for initializing the fragment.
     */
    public CustomDialogFragment(ListItemConfig params) {
        super(params);
        // The tag includes the prefix; for example, prefix "otp" gives "DialogButtons[otp]".
        logTag = "DialogButtons[" + params.getPrefix() + "]";
        // setStyle only affects a dialog created after it, so it is applied at construction for
        // selectable params.
        if (dialogParams.isSelectable()) {
            setStyle(STYLE_NO_FRAME, ThemesManager.getInstance().getThemeStyle());
        }
    }

    /**
     * Setups input views for the dialog
     *
     * @param inflater      LayoutInflater object that can be used to inflate any views
     * @param container     The parent view passed to onCreateView
     * @param newRootView   The dialog's root view
     */
    protected void showInput(LayoutInflater inflater, ViewGroup container, View newRootView) {
        // Show the keyboard when the dialog opens
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        LinearLayout contentViewContainer = (LinearLayout) newRootView.findViewById(R.id.ll_view);
        CustomTextInputLayout contentViewLayout = null;
        // A caller-supplied header view is used as it is. No filter, hint or input type is applied
        // to it, and it is not added to ll_view here; it is only focused and prefilled.
        contentView = dialogParams.getHeaderView();
        if (contentView == null) {
            EditText etContentView;
            // Mode 0 inflates custom_dialog_input with et_input_number; any other value inflates
            // custom_dialog_input_text with et_input_text.
            if (dialogParams.getMaxCount() == 0) {
                contentViewLayout = (CustomTextInputLayout) inflater.inflate(R.layout.custom_dialog_input, container, true);
                etContentView = contentViewLayout.findViewById(R.id.et_input_number);
            } else {
                contentViewLayout = (CustomTextInputLayout) inflater.inflate(R.layout.custom_dialog_input_text, container, true);
                etContentView = contentViewLayout.findViewById(R.id.et_input_text);
            }

            // If needed, setup a max length filter to the input
            if (dialogParams.getPlaceholderIcon() > 0) {
                etContentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(dialogParams.getPlaceholderIcon())});
            }
            // If needed, setup a hint
            if (!TextUtils.isEmpty(dialogParams.getHint())) {
                contentViewLayout.setHint(dialogParams.getHint());
            }
            // getColumns() is used directly as the InputType flags when it is 0 or more; a
            // negative value keeps the layout's input type.
            if(dialogParams.getColumns() >= 0)
            {
                etContentView.setInputType(dialogParams.getColumns());
            }

            contentView = etContentView;
        }

        contentView.requestFocus();

        // A non-empty message is prefilled and fully selected; for example, "1234" selects 0 to 4,
        // so the first keystroke replaces it.
        if (!TextUtils.isEmpty(dialogParams.getMessage())) {
            ((EditText) contentView).setText(dialogParams.getMessage());
            ((EditText) contentView).setSelection(0, dialogParams.getMessage().length());
        }

        if (contentViewLayout != null) {
            contentViewContainer.addView(contentViewLayout);
        }
        contentViewContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Setups text input view for the dialog.
     *
     * @param inflater      LayoutInflater object that can be used to inflate any views
     * @param container     The parent view passed to onCreateView
     * @param newRootView   The dialog's root view
     */
    private void showTextInput(LayoutInflater inflater, ViewGroup container, View newRootView) {
        LinearLayout contentViewContainer = (LinearLayout) newRootView.findViewById(R.id.ll_view);
        // Only modes 0 and 1 inflate a field; any other value returns without changing ll_view.
        if (dialogParams.getMaxCount() == 0) {
            contentView = inflater.inflate(R.layout.custom_dialog_input, container, true);
        } else if (dialogParams.getMaxCount() == 1) {
            contentView = inflater.inflate(R.layout.custom_dialog_input_text, container, true);
        } else {
            return;
        }

        if (contentView != null) {
            contentView.requestFocus();
            // Prefills with the title, fully selected; getTitle() must not be null because
            // toString() is called on it.
            String text = dialogParams.getTitle().toString();
            if (text != null) {
                ((EditText) contentView).setText(text);
                ((EditText) contentView).setSelection(0, text.length());
            }
            contentViewContainer.addView(contentView);
            contentViewContainer.setVisibility(View.VISIBLE);
        }
    }
}
