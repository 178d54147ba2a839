/*
 * Blocks typed text in the composer while the quick-share helper has a presenter.
 */
package com.calmetra.wmc.chats.ui;

import android.text.InputFilter;
import android.text.Spanned;

import unnamed.QuickShareActionsHelper;

/**
 * Rejects typed input while the quick-share helper has a presenter.
 */
class ShareActionsInputFilter implements InputFilter {

    final ChatInputFormFragment fragment;

    ShareActionsInputFilter(ChatInputFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
            int dend) {
        QuickShareActionsHelper shareHelper = fragment.shareActionsHelper;
        if (shareHelper != null && shareHelper.hasPresenter()) {
            // Under the InputFilter contract, an empty string replaces the inserted text with
            // nothing, while null keeps the input as typed.
            return "";
        }
        return null;
    }
}
