/*
 * Holds the text of a chat typing indicator and binds it to a single text view. setTypingText
 * stores a possibly shortened text plus a suffix and marks the row visible. resetText clears both
 * and hides the row, and bindContent renders whichever state was stored last.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.utils.AppUtils;

import java.util.Date;

public class TypingIndicatorItem extends MessageEntryPresenter<TypingIndicatorItem.TypingIndicatorHolder> {
    /**
     * These three fields change only through setTypingText and resetText, and visible decides
     * whether bindContent shows the joined text or a blank.
     */
    private CharSequence mainText;
    private CharSequence suffixText;
    private boolean visible;

    public TypingIndicatorItem(ChatBaseFragment chatFragment) {
        super(chatFragment);
        this.logTag = "MessageEntryIsTyping";
    }

    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new TypingIndicatorHolder(
                layoutInflater.inflate(R.layout.chat_is_typing, viewGroup, false));
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public Date getDate() {
        return getDisplayTimestamp();
    }

    @Override
    public ImageView getAvatarView() {
        return null;
    }

    @Override
    public ImageView getStatusIcon() {
        return null;
    }

    @Override
    public TextView getTimeView() {
        return null;
    }

    private String truncateText(final String text) {
        // Null, empty and shorter-than-30-character texts are returned unchanged, and from 30
        // characters up they go through AppUtils.ellipsize with a limit of 30; for example, a
        // 29-character text is kept whole.
        return TextUtils.isEmpty(text) || text.length() < 30
                ? text
                : AppUtils.ellipsize(text, 30, 0);
    }

    public void setTypingText (CharSequence text, CharSequence suffix) {
        // text must be non-null, because toString is called on it directly.
        mainText = truncateText(text.toString());
        suffixText = suffix;
        visible = true;
    }

    public void resetText() {
        mainText = null;
        suffixText = null;
        visible = false;
    }

    @Override
    public void bindContent(TypingIndicatorHolder holder, int position) {
        holder.text.setSoundEffectsEnabled(false);
        holder.text.clearAnimation();
        // Show text
        if (visible) {
            holder.text.setVisibility(View.VISIBLE);
            // Joins the stored text and the suffix with a single space between them.
            holder.text.setText(TextUtils.concat(mainText, " ", suffixText));
        } else {
            // INVISIBLE rather than GONE keeps the row's height while nobody is typing.
            holder.text.setVisibility(View.INVISIBLE);
            holder.text.setText("");
        }
    }

    public static class TypingIndicatorHolder extends RecyclerView.ViewHolder {

        public FontTextView text;

        public TypingIndicatorHolder(View v) {
            super(v);
            text = v.findViewById(R.id.tv_chat_is_typing_text);
        }
    }

    @Override
    public int getViewType() {
        return 21;
    }
}
