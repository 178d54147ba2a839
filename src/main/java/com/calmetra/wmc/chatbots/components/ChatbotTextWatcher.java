/*
 * Watches a bot EditText and keeps at most one chatbot chip span at the start of its text.
 * onTextChanged caches the text and drops the span once the text no longer begins with the chip
 * name plus a space. afterTextChanged then runs updateChip, which clears a broken chip or, when no
 * chip exists, starts a nickname search for a changed expression. ChatbotSearchListener and
 * ChipResourceCallback read and write the package-visible text, chip, chipExpression and editText
 * fields. The watcher then reports an "@" candidate to the listener.
 */
package com.calmetra.wmc.chatbots.components;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ImageSize;

import unnamed.Chatbot;
import unnamed.ImageLoader;
import unnamed.ListItemModel;
import unnamed.UiLog;

public class ChatbotTextWatcher implements TextWatcher {

    /**
     * Text from bots edit text
     */
    String text;

    /**
     * Chatbot chip associated to the bots edit text
     */
    ChatbotChip chip;

    /**
     * Chatbot chip expression associated to the bots edit text
     */
    String chipExpression;

    /**
     * Bots edit text reference
     */
    EditText editText;

    /**
     * Listener for EditText chatbot related events
     */
    private ChatbotChipListener listener;

    /**
     * Flag that indicates the text no longer starts with the current chip's name
     */
    private boolean chipBroken;

    public ChatbotTextWatcher(EditText editText, ChatbotChipListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    private void searchChatbot() {
        ChatbotsManager.getInstance().getChatbotApi().searchByNickname(chipExpression, new ChatbotSearchListener(this));
    }

    /**
     * A candidate is reported only while no chip exists; every other case tells the listener to
     * clear any shown candidate.
     */
    private void dispatchCandidate() {
        if (chip == null && isCandidate(text)) {
            if (listener != null) {
                listener.onCandidateFound(extractCandidate(text));
            }
        } else if (listener != null) {
            listener.onCandidateCleared();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The chip is updated first, so dispatchCandidate sees the chip state for the new text.
        updateChip();
        dispatchCandidate();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Nothing to do
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextUtils.equals compares contents, so an event that leaves the text unchanged does no
        // work.
        if (TextUtils.equals(this.text, s)) {
            return;
        }
        this.text = s.toString();
        // For a chip named "weather", the text "weather hi" keeps the chip, but deleting the space
        // gives "weather" and breaks it.
        this.chipBroken = this.chip != null && !this.text.startsWith(this.chip.getName() + " ");
        if (this.chipBroken) {
            this.removeChipSpan();
        }
    }

    final void applyChipSpan() {
        // The tag is written even when chip is null, so it always mirrors the current chip.
        this.editText.setTag(R.id.tag_key_bot_chip, this.chip);

        if (chip != null) {
            this.editText.getText()
                    .setSpan(this.chip.getSpan(), this.chip.getStart(), this.chip.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void removeChipSpan() {
        this.editText.setTag(R.id.tag_key_bot_chip, null);
        if (this.chip != null) {
            this.editText.getText().removeSpan(this.chip.getSpan());
        }
    }

    @UiThread
    public void clearChip() {
        this.removeChipSpan();

        this.chip = null;
        this.chipExpression = null;
    }

    @UiThread
    public void updateChip() {
        // With no listener, chips are always allowed.
        boolean chipAllowed = this.listener == null || this.listener.isChipActive();

        // chipExpression is reset as well, so typing the same nickname again starts a fresh
        // search.
        if (this.chipBroken && this.chip != null) {
            this.removeChipSpan();

            this.chip = null;
            this.chipExpression = null;
        } else if (chip == null && chipAllowed) {
            String newNick = ChatbotsUtils.extractBotExpression(this.text);
            // A search runs only when the extracted expression differs, so later keystrokes after
            // the nickname send no repeat searches.
            if (!TextUtils.equals(newNick, this.chipExpression)) {
                this.chipExpression = newNick;
                this.searchChatbot();
            }
        }
        // The flag covers a single text change and is cleared after each pass.
        this.chipBroken = false;
        this.applyChipSpan();
    }

    @Nullable
    public ChatbotChip getChip() {
        return this.chip;
    }

    /**
     * Requests the avatar image of the given chatbot to build its {@link ChatbotChip}.
     *
     * @param chatbot the chatbot to retrieve the image
     */
    @UiThread
    void requestChipImage(@NonNull Chatbot chatbot) {
        // The avatar is requested as a square whose side is the chip size dimension in pixels.
        int height = COMLibApp.getContext().getResources().getDimensionPixelSize(R.dimen.bots_avatar_chip_size);

        ListItemModel.Builder builder = new ListItemModel.Builder();
        builder.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarBotPlaceholder));
        builder.setTitleRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarBotErrorPlaceholder));
        builder.setKey(chatbot.getIcon());
        builder.setStyle(new ImageSize(height, height));
        // The callback compares its chatbot's nickname with chipExpression, so a late image for an
        // old expression is ignored.
        builder.setListener(new ChipResourceCallback(this, chatbot));

        ImageLoader.getInstance().load(builder.build());
    }

    @UiThread
    public void insertChip(@NonNull Chatbot chatbot) {

        // Chip should be null here.
        if (chip != null) {
            UiLog.debug("ChatbotsTextWatcher", "mChatbotChip != null. A chip is already added");
            // Any existing chip is dropped first so its span does not outlive the text it covered.
            clearChip();
        }

        StringBuilder builder = new StringBuilder();
        builder.append(chatbot.getNickname());
        builder.append(" ");

        // The text after the first space, or after the first newline if there is no space, is
        // kept. For example, "@wea hello" becomes the nickname, a space and "hello", while "@wea"
        // becomes just the nickname and a space.
        int index = this.editText.getText().toString().indexOf(" ");
        if (index == -1) {
            index = this.editText.getText().toString().indexOf("\n");
        }

        if (index != -1 && index < this.editText.getText().length()) {
            builder.append(this.editText.getText().subSequence(index + 1, editText.getText().length()));
        }

        this.editText.setText(builder);
        // Places the cursor after all inserted text.
        this.editText.setSelection(editText.getText().length());
    }

    private boolean isCandidate(String text) {
        if (chip != null) {
            return false;
        }

        if (TextUtils.isEmpty(text)) {
            return false;
        }

        // The separator is found in the edit text's current content, not in the argument.
        int index = editText.getText().toString().indexOf(" ");
        if (index == -1) {
            index = editText.getText().toString().indexOf("\n");
        }

        // For example, "@wea" with no separator is a candidate; in "@wea hi" it is one only while
        // the cursor sits at index 4, right before the space.
        return text.startsWith("@") && (index == -1 || editText.getSelectionStart() == index);
    }

    /**
     * Extract candidate.
     *
     * @param text candidate text
     */
    private String extractCandidate(String text) {
        String candidate = "";
        // A lone "@" yields the empty string.
        if (!TextUtils.isEmpty(text) && text.startsWith("@") && !text.equals("@")) {
            int end = text.indexOf(" ");
            if (end == -1) {
                // When there is no space, the newline index comes from the edit text's content.
                end = editText.getText().toString().indexOf("\n");
            }
            if (end == -1) {
                end = text.length();
            }
            // The "@" is skipped, so "@wea hi" yields "wea".
            candidate = text.substring(1, end);
        }

        return candidate;
    }
}
