/*
 * Builds the subject form of a new group chat from arguments that newInstance copies out of a
 * Builder, showing only the parts those arguments enable. The subject EditText, the emoticons grid
 * and the keyboard work together: opening the grid hides the keyboard, showing the keyboard hides
 * the grid, and hideAll closes both. Text watchers are kept in a list, so watchers added before
 * the view exists, or before a view rebuild, are attached in onCreateView.
 */
package com.calmetra.wmc.chats.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.SoftKeyboardUtils;

/**
 * The subject form above the contact picker when a group chat is created: a title, the subject input with its
 * length limit, a footer and, when enabled, an emoticons grid toggled from the input row.
 */
public class TopicInputFormFragment extends BaseFragment {

    /** The form's options; each part shows only when enabled. */
    public static class Builder {
        /**
         * Unset options keep Java defaults: every part hidden, no length limit and null strings.
         */
        private boolean titleEnabled;
        private boolean footerEnabled;
        private boolean textEnabled;
        private boolean emoticonsEnabled;
        private int maxLength;
        private String title;
        private String text;
        private String footer;

        public Builder setTitleEnabled(boolean titleEnabled) {
            this.titleEnabled = titleEnabled;
            return this;
        }

        public Builder setFooterEnabled(boolean footerEnabled) {
            this.footerEnabled = footerEnabled;
            return this;
        }

        public Builder setTextEnabled(boolean textEnabled) {
            this.textEnabled = textEnabled;
            return this;
        }

        public Builder setEmoticonsEnabled(boolean emoticonsEnabled) {
            this.emoticonsEnabled = emoticonsEnabled;
            return this;
        }

        public Builder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setFooter(String footer) {
            this.footer = footer;
            return this;
        }
    }

    /**
     * Each Builder field goes into the arguments under its own key, which onCreateView reads back
     * to build the form.
     */
    public static TopicInputFormFragment newInstance(Builder builder) {
        TopicInputFormFragment fragment = new TopicInputFormFragment();
        Bundle args = new Bundle();
        args.putBoolean("title_enabled", builder.titleEnabled);
        args.putBoolean("footer_enabled", builder.footerEnabled);
        args.putBoolean("text_enabled", builder.textEnabled);
        args.putBoolean("emoticons_enabled", builder.emoticonsEnabled);
        args.putInt("max_length", builder.maxLength);
        args.putString("title", builder.title);
        args.putString("text", builder.text);
        args.putString("footer", builder.footer);
        fragment.setArguments(args);
        return fragment;
    }

    EditText topicInput;
    boolean hasEmoticonsGrid;
    private View emoticonsGrid;
    /** Watchers added before the view exists are attached once it does. */
    private final List<TextWatcher> textWatchers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.topic_input_form_fragment, container, false);
        // With no arguments, an empty Bundle yields false, 0 and null for every key, so all parts
        // are hidden and no limit is set.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        TextView title = view.findViewById(R.id.tv_topic_title);
        title.setText(args.getString("title"));
        title.setVisibility(args.getBoolean("title_enabled") ? View.VISIBLE : View.GONE);

        TextView footer = view.findViewById(R.id.tv_topic_footer);
        footer.setText(args.getString("footer"));
        // The footer needs both its flag and a non-empty string, so an enabled but empty footer
        // stays hidden.
        footer.setVisibility(args.getBoolean("footer_enabled") && !TextUtils.isEmpty(args.getString("footer"))
                ? View.VISIBLE : View.GONE);

        topicInput = view.findViewById(R.id.et_topic_input);
        topicInput.setVisibility(args.getBoolean("text_enabled") ? View.VISIBLE : View.GONE);
        // A limit of 0 or less adds no filter; a limit of 25 cuts typed or pasted input at 25
        // characters.
        if (args.getInt("max_length") > 0) {
            topicInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(args.getInt("max_length"))});
        }
        // The initial text is set only on a first creation, so it does not overwrite the text the
        // EditText restores after a recreation.
        if (savedInstanceState == null && args.getString("text") != null) {
            topicInput.setText(args.getString("text"));
        }
        // Replays the watchers added while there was no view, because a newly inflated EditText
        // has none.
        for (TextWatcher watcher : textWatchers) {
            topicInput.addTextChangedListener(watcher);
        }

        emoticonsGrid = view.findViewById(R.id.eg_topic_emoticons_grid);
        // toggleEmoticonsGrid and setKeyboardVisible use emoticonsGrid only after checking this
        // flag, which is true only when the view was found.
        hasEmoticonsGrid = args.getBoolean("emoticons_enabled") && emoticonsGrid != null;
        View emoticonsButton = view.findViewById(R.id.btn_topic_emoticons);
        emoticonsButton.setVisibility(hasEmoticonsGrid ? View.VISIBLE : View.GONE);
        emoticonsButton.setOnClickListener(new ChatInputToggleListener(this));
        return view;
    }

    public String getTopicText() {
        // Returns an empty string before the view has been created.
        return topicInput == null ? "" : topicInput.getText().toString();
    }

    public void addTextWatcher(TextWatcher watcher) {
        // The watcher is also kept in the list, so it is attached again if the view is recreated.
        textWatchers.add(watcher);
        if (topicInput != null) {
            topicInput.addTextChangedListener(watcher);
        }
    }

    public void removeTextWatcher(TextWatcher watcher) {
        // Removing the watcher from the list as well keeps it from being reattached in a later
        // onCreateView.
        textWatchers.remove(watcher);
        if (topicInput != null) {
            topicInput.removeTextChangedListener(watcher);
        }
    }

    View getEmoticonsGrid() {
        return emoticonsGrid;
    }

    /**
     * Shows the emoticons grid in place of the keyboard, or hides it. Returns whether anything changed, so a
     * back press that only closes the grid is consumed.
     */
    public boolean toggleEmoticonsGrid(boolean show) {
        if (!hasEmoticonsGrid) {
            return false;
        }
        // Showing always reports a change, even if the grid was already visible, and the keyboard
        // is closed first.
        if (show) {
            SoftKeyboardUtils.showOrHide(false, topicInput);
            emoticonsGrid.setVisibility(View.VISIBLE);
            return true;
        }
        // Hiding reports a change only if the grid was visible, so a back press with the grid
        // already closed is not consumed.
        if (emoticonsGrid.getVisibility() == View.VISIBLE) {
            emoticonsGrid.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    void setKeyboardVisible(boolean visible) {
        // Showing the keyboard closes the grid; hiding the keyboard leaves the grid as it is.
        if (visible && hasEmoticonsGrid) {
            emoticonsGrid.setVisibility(View.GONE);
        }
        SoftKeyboardUtils.showOrHide(visible, topicInput);
    }

    /** Closes the emoticons grid and the keyboard. */
    public void hideAll() {
        // With no grid the toggle does nothing, and the keyboard call is skipped while the input
        // does not exist yet.
        toggleEmoticonsGrid(false);
        if (topicInput != null) {
            SoftKeyboardUtils.showOrHide(false, topicInput);
        }
    }
}
