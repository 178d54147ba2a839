package unnamed;

import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.components.recyclerview.ListRecyclerView;
import com.calmetra.wmc.components.recyclerview.UiThreadAdapter;

import java.util.Date;
import java.util.List;

/**
 * Chat item that displays chatbot general cards in a horizontal list.
 */
public final class ChatbotGeneralCard extends MessageEntryPresenter<ChatbotGeneralCard.GeneralCardViewHolder> implements ChatbotCacheListener {

    /**
     * Inner adapter adapter for the list of items being displayed.
     */
    private GeneralCardAdapter adapter;

    /**
     * List of chat message items to be displayed.
     */
    private List<GeneralCardItem> items;

    /**
     * Helper to support snap scroll.
     */
    private androidx.recyclerview.widget.LinearSnapHelper snapHelper = new androidx.recyclerview.widget.LinearSnapHelper();

    /**
     * Determine if the restore scroll procedure should be applied or not.
     */
    private boolean pendingRestore;

    /**
     * Whether the initial scroll position has already been applied.
     */
    private boolean scrollRestored;

    /**
     * Restored position for the current view.
     */
    private int restoredPosition;

    /**
     * The offset for the restored scroll position.
     */
    private int restoredOffset;

    /**
     * Total height for the buttons, based on the item with the most buttons.
     */
    private int buttonsHeight;

    /**
     * Scroll listener for list.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Determine if the avatar should be displayed or not.
     */
    private boolean avatarVisible;

    /**
     * True while the item is attached to the list (onAttach until onRecycle).
     */
    private boolean visible;

    /**
     * Spacing taken by the avatar which should be used to either apply padding or to find
     * out when the list is transitioning.
     */
    private int avatarSpacing;

    /**
     * Create a new instance for {@link ChatbotGeneralCard}
     *
     * @param chatFragment the chat fragment containing the chatbot view in where the item will be displayed.
     * @param entry        the history entry used to populate the UI items.
     * @param items        list of items to be displayed.
     */
    ChatbotGeneralCard(@NonNull ChatBaseFragment chatFragment, @NonNull HistoryEntry entry, List<GeneralCardItem> items) {
        // buttonsHeight is computed once here from the items and is not recomputed on later binds.
        super(chatFragment, entry);
        logTag = "ChatbotChatMessageGeneralCard";
        this.items = items;
        avatarVisible = true;
        buttonsHeight = computeButtonsHeight();
        // Avatar width plus its right margin, e.g. 40 px + 8 px = 48 px. It is used both as left
        // padding for incoming lists and as the threshold in isScrolledToStart.
        avatarSpacing = chatFragment.getResources().getDimensionPixelSize(R.dimen.chat_group_avatar_width)
                + chatFragment.getResources().getDimensionPixelOffset(R.dimen.chat_group_avatar_margin_right);
    }

    /**
     * Compute the maximum number of buttons within all of the general card items and the
     * height they take.
     *
     * @return returns the total height for the buttons.
     */
    private int computeButtonsHeight() {
        // The card with the most actions sets the height for all cards. For example, with padding
        // 8, button height 48 and at most 3 actions: 8 * 2 + 3 * 48 = 160. An empty list or cards
        // with null actions give just the double padding.
        int buttons = 0;

        for (GeneralCardItem item : items) {
            List<ContentDescriber> actions = item.getHistoryDetails().getAttachments();
            int actionsCount = actions != null ? actions.size() : 0;
            buttons = Math.max(buttons, actionsCount);
        }

        return (int) (COMLibApp.getContext().getResources().getDimensionPixelSize(R.dimen.bots_element_button_padding) * 2f
                + (float) buttons * COMLibApp.getContext().getResources().getDimensionPixelSize(R.dimen.bots_element_button_height));
    }

    /**
     * Getter for {@link ChatMessage} object of this general card.
     *
     * @return returns the entry payload data as a chat message.
     */
    @NonNull
    private ChatMessage getChatMessage() {
        // Assumes the chatbot content entry is HistoryEntryData carrying a ChatMessage; any other
        // type throws ClassCastException.
        return (ChatMessage) ((HistoryEntryData) HistoryEntryUtils.getChatbotContentEntry(historyEntry)).getData();
    }

    /**
     * Obtain the scroll listener used by the inner list of the current view.
     *
     * @return returns the scroll listener instance.
     */
    private RecyclerView.OnScrollListener getScrollListener() {
        // Created lazily and reused, so every bind and release hands the list the identical
        // listener object.
        if (scrollListener == null) {
            scrollListener = new ScrollListener(this);
        }

        return scrollListener;
    }

    /**
     * Fade the avatar in or out depending on whether the inner list is scrolled to its start.
     */
    final void updateAvatarVisibility() {
        GeneralCardViewHolder holder = getHolder();
        if (holder == null) return;
        // Only incoming messages show an avatar to fade, and fades are skipped during selection
        // mode or while the item is not visible.
        if (!isBotConversation()) return;
        if (isInSelection() || !visible) return;

        if (isScrolledToStart(holder.contents)) {
            // The avatarVisible flag keeps repeated scroll events from restarting the same
            // animation. Each fade starts from the current alpha, so an interrupted fade continues
            // without a jump.
            if (!avatarVisible) {
                avatarVisible = true;
                ObjectAnimator.ofFloat(holder.avatar, View.ALPHA, holder.avatar.getAlpha(), 1f).start();
            }
        } else if (avatarVisible) {
            avatarVisible = false;
            ObjectAnimator.ofFloat(holder.avatar, View.ALPHA, holder.avatar.getAlpha(), 0f).start();
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
        visible = true;
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        visible = false;
    }

    @Override
    public void setShowStatus(boolean showStatus) {
        GeneralCardViewHolder holder = getHolder();
        // Without a holder nothing is released or saved, and the superclass call is skipped as
        // well.
        if (holder == null) return;
        super.setShowStatus(showStatus);

        if (isBotConversation()) {
            // Paired with the addListener call in bindViewHolder, which uses the same incoming
            // condition.
            ChatbotsManager.getInstance().getChatbotApi().removeChatbotCacheListener(this);
        }

        holder.contents.removeOnScrollListener(getScrollListener());
        if (adapter != null) {
            // Items are told they are leaving before the adapter reference is dropped. The view
            // getters below then return null until the next bind.
            adapter.releaseAll();
            adapter = null;
        }

        // When any child is laid out, the first visible position becomes the restore position and the
        // left edge of the first child
        // becomes the offset. Otherwise both reset to 0 and no restore is pending.
        int left = holder.contents.getLayoutManager().getChildCount() > 0 ? holder.contents.getLayoutManager().findFirstVisibleItemPosition() : -1;
        restoredPosition = 0;
        restoredOffset = 0;
        if (left != -1) {
            restoredOffset = holder.contents.getLayoutManager().getChildAt(0).getLeft();
            restoredPosition = left;
            pendingRestore = true;
        }
    }

    @Nullable
    @Override
    public ImageView getAvatarView() {
        // Null before the first bind, after setShowStatus, and whenever the menu is not a
        // ProfileCardMenu.
        if (adapter == null) return null;
        return adapter.getAvatar();
    }

    @Nullable
    @Override
    public ImageView getStatusIcon() {
        if (adapter == null) return null;
        return adapter.getContactAvatar();
    }

    @Nullable
    @Override
    public TextView getTimeView() {
        if (adapter == null) return null;
        return adapter.getTextView();
    }

    /**
     * Create and return a view holder for a general card menu.
     *
     * @param inflater the layout inflater.
     * @param parent   the parent container.
     * @return returns the created view holder.
     */
    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.chatbot_message_general_card, parent, false);
        return new GeneralCardViewHolder(view);
    }

    /**
     * Update the visibility of the avatar view for the incoming message.
     *
     * @param avatar      the avatar view.
     * @param contactName the contact name view.
     */
    @androidx.annotation.UiThread
    private void setAvatarVisibility(@NonNull ImageView avatar, @NonNull FontTextView contactName) {
        // Outgoing messages hide both views. Incoming ones leave the choice to
        // setBotAvatarIfNeeded.
        if (!isBotConversation()) {
            avatar.setVisibility(View.GONE);
            contactName.setVisibility(View.GONE);
            return;
        }

        setBotAvatarIfNeeded(avatar, contactName);
    }

    @Override
    public void bindContent(@NonNull GeneralCardViewHolder holder, int position) {
        super.attachHolder(holder, position);
        applyPaddingTop(holder.balloonWrapper);
        applyPadding(holder.contents);
        setAvatarVisibility(holder.avatar, holder.contactName);
        ChatbotMenu menu = ChatbotMessageCache.getInstance().getGeneralCard(getChatMessage());
        // A recycled holder keeps its adapter. In that case its position, data and button height
        // are refreshed instead of building a new adapter.
        adapter = (GeneralCardAdapter) holder.contents.getAdapter();
        if (adapter == null) {
            adapter = new GeneralCardAdapter(menu, items, position, buttonsHeight);
            holder.contents.setAdapter(adapter);
        } else {
            adapter.setPosition(position);
            adapter.updateData(menu, items);
            adapter.setMaxWidth(buttonsHeight);
        }
        holder.contents.setOnTouchListener(chatScreen);
        holder.contents.addOnScrollListener(getScrollListener());
        holder.contents.setInitialPrefetchItemCount(3);
        holder.contents.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(holder.contents);

        // The first bind always passes (0, 0). Later binds pass the saved position only when
        // setShowStatus recorded one, and clear the flag so it is applied once.
        if (!scrollRestored) {
            holder.contents.getLayoutManager().scrollToPositionWithOffset(0, 0);
            scrollRestored = true;
        } else if (pendingRestore) {
            // The saved left edge includes the list padding, so the padding is removed here. For
            // example, an offset of 60 with padding 48 gives 12.
            holder.contents.getLayoutManager().scrollToPositionWithOffset(restoredPosition, restoredOffset - holder.contents.getPaddingLeft());
            pendingRestore = false;
        }

        if (isBotConversation()) {
            // Registered on every bind of an incoming item and removed again in setShowStatus.
            ChatbotsManager.getInstance().getChatbotApi().addChatbotCacheListener(this);
        }
    }

    /**
     * Apply the padding to the recycler view contents.
     *
     * @param contents the view contents.
     */
    @androidx.annotation.UiThread
    private void applyPadding(@NonNull ListRecyclerView contents) {
        // Outgoing lists get no padding. Incoming lists keep avatarSpacing on the left so the
        // first card starts clear of the avatar.
        if (!isBotConversation()) {
            contents.setPadding(0, 0, 0, 0);
            return;
        }
        contents.setPadding(avatarSpacing, 0, 0, 0);
    }

    @Override
    public void onResult(@NonNull Chatbot chatbot) {
        // Results that arrive after the fragment stops being usable are dropped. Otherwise the
        // load waits until the screen is ready.
        if (!chatScreen.isFragmentUsable()) return;
        chatScreen.runWhenReady(new LoadTask(this, chatScreen, chatbot));
    }

    /**
     * Determine if the scroll position of the provided list is at the start or not.
     *
     * @param contents the list to check.
     * @return returns 'true' if the position is at the start, otherwise not.
     */
    @androidx.annotation.UiThread
    private boolean isScrolledToStart(@NonNull ListRecyclerView contents) {
        int position = contents.getFirstVisiblePosition();
        // Any first visible position above 0 means the list has left its start.
        if (position > 0) return false;

        View child = contents.getLayoutManager().findViewByPosition(position);
        // With no view for the position, the list counts as at its start. Otherwise it does only
        // while the left edge is at least avatarSpacing; with spacing 48, a left of 48 is true and
        // 30 is false.
        if (child == null) return true;
        return child.getLeft() >= avatarSpacing;
    }

    @Override
    public Date getDate() {
        return null;
    }

    /**
     * Get the view type for this chat item
     *
     * @return viewType
     */
    @Override
    public int getViewType() {
        return 80;
    }

    /**
     * Adapter for the general card items; creates the view holder that matches each item type.
     */
    final static class GeneralCardAdapter extends UiThreadAdapter<GeneralCardItem.ViewHolder> {

        /**
         * Items to be displayed.
         */
        private List<GeneralCardItem> items;

        /**
         * The chatbot menu of the displayed items.
         */
        private ChatbotMenu content;

        /**
         * The position of the owning chat item.
         */
        private int position;

        /**
         * Height reserved for the action buttons of the general cards.
         */
        private int maxWidth;

        /**
         * Create a new instance for {@link GeneralCardAdapter}
         *
         * @param content  the chatbot menu used to populate the items.
         * @param items    the items to be displayed.
         * @param position the current view position.
         * @param maxWidth the height reserved for the buttons.
         */
        GeneralCardAdapter(@NonNull ChatbotMenu content, @NonNull List<GeneralCardItem> items, int position, int maxWidth) {
            this.content = content;
            this.items = items;
            this.position = position;
            this.maxWidth = maxWidth;
        }

        @Override
        public void onBindViewHolder(GeneralCardItem.ViewHolder holder, int position) {
            GeneralCardItem item = items.get(position);
            // Passes both the card's index in this list and the owning chat item's position. The
            // flag is true only for a ProfileCardMenu.
            item.bindView(holder, position, this.position, maxWidth, content instanceof ProfileCardMenu);
        }

        /**
         * Obtain the avatar view for the current item. Only available when the menu is a
         * {@link ProfileCardMenu}.
         *
         * @return returns the avatar view of the first item, otherwise null.
         */
        @Nullable
        ImageView getAvatar() {
            // Reads the first item, so an empty list throws IndexOutOfBoundsException; the same
            // holds for the two getters below.
            if (!(content instanceof ProfileCardMenu)) return null;
            return items.get(0).getAvatarView();
        }

        /**
         * Obtain the contact avatar view for the current item. Only available when the menu is a
         * {@link ProfileCardMenu}.
         *
         * @return returns the contact avatar view of the first item, otherwise null.
         */
        @Nullable
        ImageView getContactAvatar() {
            if (!(content instanceof ProfileCardMenu)) return null;
            return items.get(0).getStatusIcon();
        }

        /**
         * Obtain the contact text view for the current item. Only available when the menu is a
         * {@link ProfileCardMenu}.
         *
         * @return returns the contact text view of the first item, otherwise null.
         */
        @Nullable
        TextView getTextView() {
            if (!(content instanceof ProfileCardMenu)) return null;
            return items.get(0).getTimeView();
        }

        /**
         * Current view items will no longer be used. Lets inform them of this change in order to let
         * then get ready for going out of screen.
         */
        void releaseAll() {
            for (GeneralCardItem item : items) {
                // Every item is told, whether or not its view is currently bound.
                item.removeAliasListener();
            }
        }

        /**
         * Update the current adapter position.
         *
         * @param position the new position for the adapter.
         */
        void setPosition(int position) {
            this.position = position;
        }

        /**
         * Set the height reserved for the buttons.
         *
         * @param maxWidth the new height for the buttons.
         */
        void setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @Override
        public void onViewRecycled(GeneralCardItem.ViewHolder holder) {
            super.onViewRecycled(holder);
            int position = holder.getAdapterPosition();
            // A recycled holder may no longer map to an item; then no item is notified.
            if (position != RecyclerView.NO_POSITION) {
                items.get(position).removeAliasListener();
            }
        }

        @NonNull
        @Override
        public GeneralCardItem.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each item's getViewType must return one of these values. Any other value throws
            // IllegalArgumentException.
            if (viewType == 5) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatbot_message_general_card_youtube, parent, false);
                return new YoutubePreviewItem.YoutubeViewHolder(view);
            } else if (viewType == 3) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatbot_message_general_card_vcard, parent, false);
                return new VCardTransferItem.VCardViewHolder(view);
            } else if (viewType == 4) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatbot_message_general_card_audio, parent, false);
                return new AudioTransferItem.AudioViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatbot_message_general_card_file_transfer, parent, false);
                return new GeneralCardFileItem.FileTransferViewHolder(view);
            } else if (viewType == 2) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatbot_message_general_card_location, parent, false);
                return new LocationEntry.LocationViewHolder(view);
            } else if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatbot_message_general_card_text, parent, false);
                return new ChatbotTextItem.TextViewHolder(view);
            }
            throw new IllegalArgumentException("Unsupported general card type: " + viewType);
        }

        /**
         * Update the items that should be rendered.
         *
         * @param content the chatbot menu.
         * @param items   the items to be displayed.
         */
        void updateData(@NonNull ChatbotMenu content, @NonNull List<GeneralCardItem> items) {
            // Menu and items are replaced together before the refresh, so a bind never pairs a new
            // menu with the old items.
            this.content = content;
            this.items = items;
            safeNotifyDataSetChanged();
        }

    }

    /**
     * View holder for the general card list item.
     */
    public static class GeneralCardViewHolder extends RecyclerView.ViewHolder {

        /**
         * Contact avatar view.
         */
        ImageView avatar;

        /**
         * Contact name.
         */
        FontTextView contactName;

        /**
         * Wrapper around balloon components.
         */
        RelativeLayout balloonWrapper;

        /**
         * List for general cards inside.
         */
        ListRecyclerView contents;

        /**
         * Create a new instance for {@link GeneralCardViewHolder}
         *
         * @param view root view.
         */
        public GeneralCardViewHolder(View view) {
            // Views are looked up once per holder. An id missing from the layout leaves its field
            // null.
            super(view);

            // - Main views -
            // balloon view
            balloonWrapper = view.findViewById(R.id.rl_balloon_wrapper);
            // avatar view
            avatar = view.findViewById(R.id.iv_contact_avatar);
            // text view for contact name
            contactName = view.findViewById(R.id.tv_gc_contact_name);
            // inner general card contents
            contents = view.findViewById(R.id.contents);
        }

    }

}
