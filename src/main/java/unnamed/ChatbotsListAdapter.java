package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chatbots.picker.BotSelectionListener;
import com.calmetra.wmc.chatbots.store.ui.components.StoreFontTextView;
import com.calmetra.wmc.chatbots.store.ui.components.StoreImageView;
import com.calmetra.wmc.components.font.FontTextView;

/**
 * List of chatbots of the store (a category, a label, search results, the pickers). A bot row
 * shows avatar, name and description; a click hands the bot to the screen when it picks bots,
 * else opens the bot's chat.
 */
public class ChatbotsListAdapter extends BotStoreItemsAdapter<BotModel> {

    /** View type of a bot row (ChatbotItem). */
    protected static final int VIEW_TYPE_BOT = 7;

    /** Whether rows show their position, as in the top list. */
    protected final boolean showRanking;

    public ChatbotsListAdapter(BotModel model, boolean showRanking) {
        super(model);
        this.showRanking = showRanking;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_BOT) {
            return new BotRowHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.store_item_bot_picker_vertical, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BotRowHolder) {
            BotRowHolder row = (BotRowHolder) holder;
            ChatbotItem item = (ChatbotItem) items.get(position);
            bindTitle(item, row.title);
            if (showRanking) {
                row.title.setText((position + 1) + ". " + item.getName());
            }
            bindSubtitle(item, row.subtitle);
            bindImage(item, row.image);
            row.container.setOnClickListener(new BotRowClickListener(this, item));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @UiThread
    protected void bindTitle(@NonNull ChatbotItem item, @NonNull FontTextView title) {
        bindVerified(item, title);
    }

    @UiThread
    protected void bindSubtitle(@NonNull ChatbotItem item, @NonNull FontTextView subtitle) {
        bindDescription(item, subtitle);
    }

    @UiThread
    protected void bindImage(@NonNull ChatbotItem item, @NonNull StoreImageView image) {
        bindAvatar(item, image);
    }

    /**
     * A screen that picks bots gets the chosen bot; any other screen opens the bot's chat.
     */
    @UiThread
    public void onItemClicked(@NonNull ChatbotItem item) {
        if (config instanceof BotSelectionListener) {
            ((BotSelectionListener) config).onBotSelected(ChatbotsUtils.getChatbotForServiceId(item.getId()));
        } else {
            openBotActivity(item);
        }
    }

    static class BotRowHolder extends RecyclerView.ViewHolder {
        final ViewGroup container;
        final StoreImageView image;
        final StoreFontTextView title;
        final FontTextView subtitle;

        BotRowHolder(View itemView) {
            super(itemView);
            container = (ViewGroup) itemView.findViewById(R.id.stickers_item_container);
            image = (StoreImageView) itemView.findViewById(R.id.stickers_item_image);
            title = (StoreFontTextView) itemView.findViewById(R.id.stickers_item_title);
            subtitle = (FontTextView) itemView.findViewById(R.id.stickers_item_subtitle);
        }
    }

    static class BotRowClickListener implements View.OnClickListener {
        final ChatbotsListAdapter adapter;
        final ChatbotItem item;

        BotRowClickListener(ChatbotsListAdapter adapter, ChatbotItem item) {
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            adapter.onItemClicked(item);
        }
    }
}
