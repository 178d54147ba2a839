package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryEntry;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;

import java.util.Date;

/**
 * A text card of a chatbot general card (view type 0): title, description and the suggested
 * actions, laid out by GeneralCardItem.
 */
final class ChatbotTextItem extends GeneralCardItem<ChatbotTextItem.TextViewHolder> {

    ChatbotTextItem(@NonNull final ChatBaseFragment chatFragment, @NonNull final HistoryEntry entry,
                    @NonNull final HistoryDetails details, @NonNull final String serviceId) {
        super(chatFragment, entry, details, serviceId);
    }

    @Override
    void onBind() {
        GeneralCardItem.ViewHolder holder = getHolder();
        if (holder == null) {
            return;
        }
        bindActions(holder.actions);
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    @Nullable
    public ImageView getAvatarView() {
        GeneralCardItem.ViewHolder holder = getHolder();
        return holder == null ? null : holder.simCardInfo;
    }

    @Override
    @Nullable
    public ImageView getStatusIcon() {
        GeneralCardItem.ViewHolder holder = getHolder();
        return holder == null ? null : holder.status;
    }

    @Override
    @Nullable
    public TextView getTimeView() {
        GeneralCardItem.ViewHolder holder = getHolder();
        return holder == null ? null : holder.time;
    }

    @Override
    public Date getDate() {
        return null;
    }

    @Override
    public void bindView(@NonNull final GeneralCardItem.ViewHolder holder, final int position,
                         final int mainOffset, final int listMinHeight, final boolean applyInfoLayout) {
        super.bindView(holder, position, mainOffset, listMinHeight, applyInfoLayout);
        applyLayout(holder.infoContainer, holder.sentStatus, holder.container, holder.time,
                holder.simCardInfo, holder.status, holder.title, holder.description, holder.actions,
                applyInfoLayout);
    }

    public static class TextViewHolder extends GeneralCardItem.ViewHolder {
        public TextViewHolder(final View itemView) {
            super(itemView);
        }
    }
}
