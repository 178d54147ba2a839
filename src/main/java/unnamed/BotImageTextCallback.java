/*
 * When a bot's image resolves, builds one line for a text view: a "[botimage]" placeholder covered
 * by a centered image span, a space, the bot nickname with the owner's bot text style, then a
 * space and the message's display text. The plain text is run through the owner's highlighting,
 * the two spans are set again at the same offsets, and the result is shown with a long-press link
 * movement method and the owner's text style. Nothing is drawn if the owner's holder is gone or
 * the load reports empty.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.dortatra.wcl.MediaType;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.components.LongPressLinkMovementMethod;

/**
 * Callback called once a bot's image is resolved
 */
class BotImageTextCallback implements ImageLoadCallback {
    final MessageEntryPresenter owner;
    final int imageSpanIndex;
    final Chatbot listener;
    final String text;
    final MediaType mediaType;
    final TextView textView;

    BotImageTextCallback(MessageEntryPresenter owner, int imageSpanIndex, Chatbot listener, String text, MediaType mediaType, TextView textView) {
        this.owner = owner;
        this.imageSpanIndex = imageSpanIndex;
        this.listener = listener;
        this.text = text;
        this.mediaType = mediaType;
        this.textView = textView;
    }

    @Override
    public void onResult(Drawable item) {
        if (owner.getHolder() == null) {
            // the holder became null. Don't continue with this callback
            return;
        }

        SpannableStringBuilder builder;
        ImageSpan imgSpan;
        ColorLinkSpan spanText;

        // Fill text view
        builder = new SpannableStringBuilder();
        imgSpan = owner.createCenteredImageSpan(item, imageSpanIndex, imageSpanIndex);
        builder.append("[botimage]");
        // The placeholder is exactly 10 characters, so the span 0..10 covers it. Changing the
        // placeholder means changing the offsets here and below.
        builder.setSpan(imgSpan, 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(" ");

        spanText = owner.createBotTextStyle(listener);

        builder.append(listener.getNickname());
        // The nickname starts at 11: 10 placeholder characters plus one space.
        builder.setSpan(spanText, 11, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(" ").append(ChatbotsUtils.getMessageDisplayText(text, mediaType));
        // The builder is converted to a plain String before highlighting, so the image and nickname
        // spans are applied again on the highlighted text.
        SpannableStringBuilder highlighted = new SpannableStringBuilder(owner.highlightText(builder.toString()));
        highlighted.setSpan(imgSpan, 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The end is taken from the nickname length because the highlighted text also holds the
        // message. These offsets only match if highlighting leaves the leading characters where
        // they were.
        highlighted.setSpan(spanText, 11, 11 + listener.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(highlighted);
        textView.setMovementMethod(LongPressLinkMovementMethod.getInstance());
        owner.setTextStyle(textView);
    }

    /**
     * An empty result leaves the text view as it was.
     */
    @Override
    public void onEmpty() {}
}
