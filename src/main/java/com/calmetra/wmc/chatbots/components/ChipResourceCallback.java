/*
 * Takes the loaded avatar for a chatbot and builds the watcher's chip from it, but only if the
 * watcher's expression still equals that chatbot's nickname. It replaces any previous chip span
 * with the new one, and a trailing newline in the text is turned into a space. Empty image results
 * are ignored.
 */
package com.calmetra.wmc.chatbots.components;

import android.text.TextUtils;

import com.calmetra.wmc.chatbots.ChatbotsUtils;

import unnamed.Chatbot;
import android.graphics.drawable.Drawable;
import unnamed.ImageLoadCallback;
import unnamed.UiLog;

class ChipResourceCallback implements ImageLoadCallback {

    final ChatbotTextWatcher outer;

    final Chatbot chatbot;

    ChipResourceCallback(ChatbotTextWatcher outer, Chatbot chatbot) {
        this.outer = outer;
        this.chatbot = chatbot;
    }

    @Override
    public void onEmpty() {
        // do nothing
    }

    @Override
    public void onResult(Drawable item) {
        // Images arrive asynchronously, so a result for a nickname the user has since changed is
        // discarded.
        if (!TextUtils.equals(this.outer.chipExpression, chatbot.getNickname())) {
            UiLog.debug("ChatbotsTextWatcher", "createChatbotChip.onResourceReady | "
                    + "chatbot expression has changed. chatbot=" + chatbot.getNickname()
                    + " | currentExpression=" + this.outer.chipExpression
            );
            return;
        }

        // The old span is removed before the chip is replaced, so only one chip span stays in the
        // text.
        if (this.outer.chip != null) {
            this.outer.editText.getText().removeSpan(this.outer.chip.getSpan());
        }

        // The chip may use the view's width minus horizontal padding; for example, 600 minus 24
        // plus 24 gives 552.
        int paddings = this.outer.editText.getPaddingLeft() + this.outer.editText.getPaddingRight();
        int maxWidth = this.outer.editText.getWidth() - paddings;
        this.outer.chip = ChatbotsUtils.createChatbotChip(
                this.outer.editText.getContext(), chatbot, item, maxWidth
        );
        this.outer.applyChipSpan();

        // Replace a trailing new line with a space
        String last = String.valueOf(this.outer.text.charAt(this.outer.text.length() - 1));
        // Rewriting the text moves the cursor back to the end, right after the new space.
        if ("\n".equals(last)) {
            String text = this.outer.text.subSequence(0, this.outer.text.length() - 1) + " ";
            this.outer.editText.setText(text);
            this.outer.editText.setSelection(text.length());
        }
    }
}
