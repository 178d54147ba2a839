/*
 * Renders the header shown above a chatbot conversation: display name, nickname, subscriber count,
 * welcome text, icon and welcome image, all taken from the Chatbot model. The item is built on an
 * empty history entry, so the date, time view, status icon and avatar accessors return null, and
 * it is not editable. Text colors and the subscriber icon both depend on whether the chat screen
 * has a custom background. When it has one, the with-background theme attributes are used.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.OverlayImageView;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.util.Date;

/**
 * Chatbot message header
 */
public final class ChatbotMessageHeader extends MessageEntryPresenter<ChatbotMessageHeader.ChatbotMessageHeaderHolder> {

    /**
     * Looks up the header's views once when the holder is created, so binding does not repeat
     * findViewById.
     */
    public static class ChatbotMessageHeaderHolder extends RecyclerView.ViewHolder {

        ImageView chatbotIcon;
        FontTextView displayName;
        FontTextView nickname;
        FontTextView subscribersText;
        FontTextView welcomeBodyText;
        OverlayImageView welcomeImage;

        public ChatbotMessageHeaderHolder(View itemView) {
            super(itemView);

            displayName = (FontTextView) itemView.findViewById(R.id.tv_chatbot_display_name);
            nickname = (FontTextView) itemView.findViewById(R.id.tv_chatbot_nickname);
            subscribersText = (FontTextView) itemView.findViewById(R.id.tv_chatbot_subscribers);
            welcomeBodyText = (FontTextView) itemView.findViewById(R.id.tv_chatbot_welcome_body);
            chatbotIcon = (ImageView) itemView.findViewById(R.id.iv_chatbot_icon);
            welcomeImage = (OverlayImageView) itemView.findViewById(R.id.iv_chatbot_welcome_image);
        }
    }

    /**
     * Chatbot whose data fills every view in bindContent.
     */
    private Chatbot mModel;

    ChatbotMessageHeader(ChatBaseFragment chatScreen, Chatbot chatbot) {
        // An empty entry is used because the header is not backed by a real message.
        super(chatScreen, HistoryEntryUtils.createEmptyEntry());
        this.logTag = "ChatbotChatMessageHeader";
        mModel = chatbot;
    }

    /**
     * Picks a theme attribute, resolves it to a color resource id, then to a color through the
     * screen's context. bindContent calls this once per text view, so each call reads the
     * background setting again.
     */
    private int resolveTextColor() {
        int appearance;
        if (chatScreen.hasCustomBackgroundSet()) {
            appearance = ThemeAttributes.INSTANCE.getResourceId(R.attr.chatTextColorWithBackground);
        } else {
            appearance = ThemeAttributes.INSTANCE.getResourceId(R.attr.chatbotHeaderColorNormal);
        }
        return ContextCompat.getColor(chatScreen.getContext(), appearance);
    }

    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        View itemView = layoutInflater.inflate(R.layout.chatbot_message_header, parent, false);
        return new ChatbotMessageHeaderHolder(itemView);
    }

    @Override
    protected void bindContent(ChatbotMessageHeaderHolder viewHolder, int position) {
        ChatbotChatMessageHelper.bindTitle(viewHolder.displayName, mModel);
        ChatbotChatMessageHelper.bindText(viewHolder.nickname, mModel);
        ChatbotChatMessageHelper.bindCount(viewHolder.subscribersText, mModel);
        ChatbotChatMessageHelper.bindLabel(viewHolder.welcomeBodyText, mModel);
        ChatbotChatMessageHelper.loadAvatar(viewHolder.chatbotIcon, mModel);
        ChatbotChatMessageHelper.loadFeaturedImage(viewHolder.welcomeImage, mModel);

        // Follows the same background rule as the text color, so the icon and the text switch
        // together.
        int iconId;
        if (chatScreen.hasCustomBackgroundSet()) {
            iconId = ThemeAttributes.INSTANCE.getResourceId(R.attr.chatbotStoreSubscribersWithBackgroundIcon);
        } else {
            iconId = ThemeAttributes.INSTANCE.getResourceId(R.attr.chatbotStoreSubscribersIcon);
        }
        // Sets the icon on the left only; 0 for top, right and bottom means no drawable there.
        viewHolder.subscribersText.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);

        viewHolder.displayName.setTextColor(resolveTextColor());
        viewHolder.nickname.setTextColor(resolveTextColor());
        viewHolder.welcomeBodyText.setTextColor(resolveTextColor());
        viewHolder.subscribersText.setTextColor(resolveTextColor());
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
    public Date getDate() {
        return null;
    }

    @Override
    public TextView getTimeView() {
        return null;
    }

    @Override
    public int getViewType() {
        return 78;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

}
