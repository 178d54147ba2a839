package unnamed;

import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.chats.links.LinksManager;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.utils.MediaTypeUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry class for chat messages whose text contains links, rendering a preview item for each resolved link.
 * <p/>
 * When the message text is made only of links and a preview was found for all of them, the first preview item
 * follows the selection state of the entry.
 */
public abstract class ChatLinksEntry<T extends ChatLinksEntry.LinksHolder> extends MessageEntryPresenter<T> implements LinkDataListener {

    // True when the text is made only of links
    private boolean allLinksMatched;

    // Linkified text
    Spannable spannableText = null;
    /**
     * Tri-state flag: null means the text was never linkified. applySpannable keeps linkifying
     * while the flag is null or true, and stops for good once linkifyTextView returns false.
     */
    private Boolean textLoaded = null;

    // Links list
    private List<URL> linkUrls;
    /**
     * Previews returned by fetchLinks. This stays null when previews are disabled, the text is
     * empty, or no URL was found, and bindLinks then hides the container.
     */
    List<LinkPreview> linkItems;
    /**
     * Built lazily by the first bindLinks, one item per entry of linkItems. It is set back to null
     * in clearState, so the next bind rebuilds it.
     */
    List<LinkPreviewItem> itemHolders;

    /**
     * Creates a new instance of {@link ChatLinksEntry}, parsing the links of the entry's message
     *
     * @param chatScreen   The {@link ChatBaseFragment} instance to which this item is associated
     * @param historyEntry The {@link HistoryEntry} instance to be associated with this item
     */
    public ChatLinksEntry(ChatBaseFragment chatScreen, HistoryEntry historyEntry) {
        super(chatScreen, historyEntry);
        // Links are parsed only for entries carrying a ChatMessage. Any other entry leaves
        // linkUrls null and never shows previews.
        if (historyEntry instanceof HistoryEntryData) {
            HistoryEntryData entryData = (HistoryEntryData) historyEntry;
            if (entryData.getData() instanceof ChatMessage) {
                //parse links
                String text;
                // Group chat content is used as is, without the content-type branching applied to
                // one-to-one messages.
                if (historyEntry.isGC()) {
                    text = ((GroupChatMessage) entryData.getData()).getContent();
                } else {
                    ChatMessage message = (ChatMessage) entryData.getData();
                    if (MediaTypeUtils.isBotSuggestionResponse(message.getContenttype())) {
                        text = ChatbotFactory.extractResponseText(message.getContent());
                    } else if (MediaTypeUtils.isBotSharedClientData(message.getContenttype())) {
                        text = this.chatScreen.getString(R.string.bots_device_info_shared);
                    } else {
                        // Common case
                        text = message.getContent();
                    }
                }
                parseLinks(text);
            }
        }
    }

    /**
     * Bind first item
     *
     * @see #hasOnlyLinks
     */
    final void bindFirstItem() {
        // When hasOnlyLinks is true there is at least one URL and one preview per URL, so index 0
        // exists.
        if (hasOnlyLinks()) {
            itemHolders.get(0).setSelected(isSelected());
        }
    }

    private void createItems() {
        // The capacity follows the URL count, but items are created from linkItems, which can hold
        // fewer entries.
        itemHolders = new ArrayList<>(linkUrls.size());

        // The side is decided once, so every preview item of this entry uses the same left or
        // outgoing layout.
        boolean left = isFirstInGroup();

        for (LinkPreview linkPreview : linkItems) {
            addLinkItem(left, linkPreview);
        }
        bindFirstItem();
    }

    /**
     * Check if the message hast just links, so we eject the first item from the message and render it large
     *
     * @return true if we can find a link preview for all the links on the message
     */
    public final boolean hasOnlyLinks() {
        // Example: text "a.com b.com" gives 2 tokens; if extraction yields 2 URLs and fetchLinks
        // returns 2 previews, this is true. With 1 preview it is false.
        return allLinksMatched && linkItems != null && linkItems.size() == linkUrls.size();
    }

    @Override
    public void setShowStatus(boolean showStatus) {
        super.setShowStatus(showStatus);
        if (itemHolders != null && !itemHolders.isEmpty() && chatScreen != null) {
            for (LinkPreviewItem itemHolder : itemHolders) {
                itemHolder.setShowStatus(showStatus);
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (itemHolders != null && !itemHolders.isEmpty()) {
            // Only the first item follows the entry selection, and only when it is rendered on its own
            boolean defaultSelection = HistoryEntryUtils.isEntryIncoming(getHistoryEntry()) ||
                    HistoryEntryUtils.isEntryDisplayed(getHistoryEntry());
            for (int i = 0; i < itemHolders.size(); i++) {
                // The first item takes the entry's selection only when it is rendered alone. Every
                // other item gets the incoming-or-displayed default.
                itemHolders.get(i).setSelected(i == 0 && hasOnlyLinks() ? selected : defaultSelection);
            }
        }
    }

    @Override
    public void clearState() {
        // Unregister first, so no new preview task is scheduled for an entry being cleared.
        LinksManager.getInstance().removeListener(this);
        if (itemHolders != null) {
            for (LinkPreviewItem item : itemHolders) {
                item.setShowStatus(true);
                item.clearState();
            }
            itemHolders.clear();
            // Null rather than empty, so bindLinks calls createItems again on the next bind.
            itemHolders = null;
        }
        super.clearState();
    }

    @Override
    public void setShowSender(boolean showSender) {
        super.setShowSender(showSender);
        if (itemHolders != null && !itemHolders.isEmpty()) {
            for (MessageEntryPresenter itemHolder : itemHolders) {
                itemHolder.setShowSender(showSender);
            }
        }
    }


    @Override
    public void setHistoryEntry(HistoryEntry historyEntry) {
        super.setHistoryEntry(historyEntry);
        if (itemHolders != null && !itemHolders.isEmpty()) {
            for (LinkPreviewItem h : itemHolders) {
                h.setHistoryEntry(historyEntry);
            }
        }
    }

    protected void bindLinks(T holder, int pos) {
        if (linkItems == null || linkItems.isEmpty()) {
            holder.container.setVisibility(View.GONE);
            return;
        }

        holder.container.setVisibility(View.VISIBLE);

        if (itemHolders == null) {
            createItems();
        }

        // Child views are removed on every bind; otherwise rebinding would stack duplicate
        // previews in the container.
        if (holder.container.getChildCount() > 0) {
            holder.container.removeAllViews();
        }
        for (int i = 0; i < itemHolders.size(); i++) {
            LinkPreviewItem h = itemHolders.get(i);
            RecyclerView.ViewHolder vh = h.getHolder();
            // Lookup order: the item's own holder, then the shared pool by view type, then a new
            // inflation.
            if (vh == null) {
                //try to get view holder from pool
                vh = chatScreen.getRecycledViewPool().getRecycledView(h.getViewType());
            }
            if (vh == null) {
                //if no viewholder from pool, create view holder
                vh = createLinkView(holder, h);
            }
            // Android rejects adding a view that already has a parent, so it is detached from its
            // previous container first.
            if(vh.itemView.getParent()!=null){
                ((ViewGroup)vh.itemView.getParent()).removeView(vh.itemView);
            }
            holder.container.addView(vh.itemView);
            h.bindViewHolder(vh, pos);
        }
    }


    public void parseLinks(String text) {
        // With previews disabled, linkUrls stays null, so a later call, once the setting is on,
        // can still parse.
        if (!AccountManager.getInstance().getCurrentAccount().isLinkPreviewEnabled()) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Parse at most once. An empty extraction result also counts as parsed and blocks later
        // calls.
        if (linkUrls != null) {
            return;
        }

        // Parse for URL's in text and if one/some found, get the linkPreview for it(them)
        linkUrls = LinkPreviewHelper.extractLinkUrls(text);

        if (linkUrls == null || linkUrls.isEmpty()) {
            return;
        }

        // The text has only links
        String[] tokens = text.split("\\s+");
        // Whitespace token count against URL count. "see a.com" gives 2 tokens and 1 URL, so this
        // is false. Leading whitespace adds an empty first token and also makes it false.
        if (tokens.length == linkUrls.size()) {
            allLinksMatched = true;
        }

        // This entry is registered as the listener; clearState removes it.
        linkItems = LinksManager.getInstance().loadLinks(linkUrls, this);
    }

    /**
     * Called once a link preview has been resolved
     *
     * @param linkPreview The {@link LinkPreview} instance resolved
     */
    @Override
    public void onLinkDataLoaded(LinkPreview linkPreview) {
        // This ignores callbacks when no fetch was made or the fragment is gone.
        if (linkItems == null || chatScreen == null) {
            return;
        }
        // Adding the item is deferred through runWhenReady on the fragment.
        chatScreen.runWhenReady(new AddLinkPreviewTask(this, chatScreen, linkPreview));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        if (itemHolders != null && !itemHolders.isEmpty()) {
            for (MessageEntryPresenter itemHolder : itemHolders) {
                itemHolder.setLoading(loading);
            }
        }
    }

    @Override
    public void setShowTime(boolean showTime) {
        super.setShowTime(showTime);

        if (itemHolders != null && !itemHolders.isEmpty()) {
            for (MessageEntryPresenter itemHolder : itemHolders) {
                itemHolder.setShowTime(showTime);
            }
        }
    }

    protected void applySpannable(TextView text) {
        if (textLoaded == null || textLoaded) {
            if (spannableText != null) {
                text.setText(spannableText);
            } else {
                textLoaded = Linkifier.linkifyTextView(text, 7, new LinkifyActionListener(this));
            }
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        if (itemHolders != null && !itemHolders.isEmpty()) {
            for (MessageEntryPresenter itemHolder : itemHolders) {
                itemHolder.refresh();
            }
        }
    }

    /**
     * Creates a link view holder to display link previews in certain cases
     *
     * @param parent    The {@link LinksHolder} instance containing the item
     * @param itemEntry The {@link LinkPreviewItem} instance containing the item type
     * @return A {@link RecyclerView.ViewHolder} instance matching the item type
     */
    private RecyclerView.ViewHolder createLinkView(LinksHolder parent, LinkPreviewItem itemEntry) {
        LayoutInflater inflater = LayoutInflater.from(parent.container.getContext());

        // 75 and 76 must match the view types of UrlOutgoingLinkPreviewItem and
        // ChatLinkPreviewLeft created in addLinkItem. Any other type yields null.
        switch (itemEntry.getViewType()) {
            case 75:
                return UrlOutgoingLinkPreviewItem.createViewHolder(inflater, parent.container);
            case 76:
                return ChatLinkPreviewLeft.createLinkPreviewHolder(inflater, parent.container);
            default:
                return null;
        }
    }

    /**
     * Add a new item to the items list.
     *
     * @param itemTypeLeft true when bubble is left, false otherwise
     * @param linkPreview  to add
     */
    void addLinkItem(boolean itemTypeLeft, LinkPreview linkPreview) {
        LinkPreviewItem item;

        if (itemTypeLeft) {
            item = new ChatLinkPreviewLeft(chatScreen, getHistoryEntry(), linkPreview, this);
        } else {
            item = new UrlOutgoingLinkPreviewItem(chatScreen, getHistoryEntry(), linkPreview, this);
        }

        // New items start with the incoming-or-displayed default; bindFirstItem then overrides the
        // first one when it stands alone.
        item.setSelected(HistoryEntryUtils.isEntryIncoming(getHistoryEntry()) ||
                HistoryEntryUtils.isEntryDisplayed(getHistoryEntry()));

        ((List) itemHolders).add(item);
    }

    /**
     * View holder for the link previews
     */
    public static class LinksHolder extends RecyclerView.ViewHolder {

        public ViewGroup container;

        public LinksHolder(View itemView) {
            super(itemView);

            // The item layout must contain links_container; otherwise container is null and
            // bindLinks fails.
            container = (ViewGroup) itemView.findViewById(R.id.links_container);
        }
    }
}
