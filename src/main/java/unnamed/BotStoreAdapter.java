/*
 * Adapts a chatbot store list to a RecyclerView and adds one horizontal store-item cell on top of
 * the parent adapter. onCreateViewHolder inflates that cell for view type 7 and leaves every other
 * type to the parent. onBindViewHolder sends StoreItemViewHolder instances to bindStoreItem, which
 * fills the title, status, image label, avatar and click target from the ChatbotItem at that
 * position. replaceStoreItems swaps the items list shared with the parent and refreshes the whole
 * list.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.chatbots.store.ui.components.StoreImageView;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CollectionUtils;

import java.util.List;

public class BotStoreAdapter extends ChatbotsListAdapter {

    static class StoreItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * These field initializers run after super(itemView) returns, so itemView is already set
         * when each view is looked up.
         */
        ViewGroup container = this.itemView.findViewById(R.id.sticker_store_item_sticker_container);

        FontTextView statusView = this.itemView.findViewById(R.id.sticker_store_item_sticker_status);

        StoreImageView stickerImage = this.itemView.findViewById(R.id.sticker_store_item_sticker_image);

        FontTextView titleView = this.itemView.findViewById(R.id.sticker_store_item_sticker_title);

        StoreItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof StoreItemViewHolder) {
            bindStoreItem((StoreItemViewHolder) viewHolder, position);
        } else {
            super.onBindViewHolder(viewHolder, position);
        }
    }

    @Override
    protected void bindDownloadState(@androidx.annotation.NonNull ChatbotItem chatItem, @androidx.annotation.NonNull FontTextView statusView) {
        // Status 1 shows the downloaded icon with empty text. Any other status shows the bot
        // description instead.
        if (chatItem.getStatus() == 1) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText("");
            statusView.setCompoundDrawablesWithIntrinsicBounds(
                    ThemeAttributes.INSTANCE.getResourceId(R.attr.chatbotStoreDownloadedIcon), 0, 0, 0);
        } else {
            bindDescription(chatItem, statusView);
            // Holders are recycled, so the icon is cleared here; otherwise a cell reused from a
            // downloaded bot would keep showing it.
            statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public boolean replaceStoreItems(@androidx.annotation.Nullable List<StoreListItem> items, boolean isFirstPage) {
        // A null or empty first page is refused: it returns false and keeps the current items. On
        // later pages the given list replaces the items even when it is empty.
        if (isFirstPage && CollectionUtils.isEmptyList(items)) {
            return false;
        }

        this.items = items;
        safeNotifyDataSetChanged();
        return true;
    }

    private void bindStoreItem(StoreItemViewHolder viewHolder, int position) {
        // Assumes the item at a store-item position is a ChatbotItem. Any other StoreListItem there
        // throws ClassCastException.
        ChatbotItem chatItem = (ChatbotItem) this.items.get(position);
        bindVerified(chatItem, viewHolder.titleView);
        bindDownloadState(chatItem, viewHolder.statusView);
        // The image label is shown only when the bot is marked as read.
        viewHolder.stickerImage.setLabelVisible(chatItem.isRead());
        bindAvatar(chatItem, viewHolder.stickerImage);
        // A new listener is built on each bind, so a click always refers to the item bound to the
        // recycled holder at that moment.
        viewHolder.container.setOnClickListener(new BindClickListener(this, chatItem));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only type 7 gets the horizontal store cell; the parent creates the holder for every
        // other type.
        if (viewType == 7) {
            return new StoreItemViewHolder(
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bot_store_item_bot_horizontal,
                            viewGroup, false));
        }
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    public BotStoreAdapter(BotModel model) {
        super(model, false);
    }
}
