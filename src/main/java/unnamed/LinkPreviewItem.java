/*
 * Presents a chat history entry that carries a link preview: it binds a view holder showing the
 * page title, a shortened site address, a favicon and an optional preview image, plus the time,
 * SIM icon, status icon and selection state shared with other message presenters. bindContent
 * refreshes the per-message parts on every bind but fills the preview only once per item, guarded
 * by the bound flag, which setShowStatus clears after cancelling the holder's Glide loads when
 * status is hidden. Images are fetched with Glide into the holder's views, and onAttach opens the
 * link's final URL in another app through an ACTION_VIEW intent. Selection and highlight queries
 * all go through the selection controller with the stored ChatItem.
 */
package unnamed;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.MaskRelativeLayout;
import com.calmetra.wmc.components.MessageEntryBalloonContainerView;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.ToastUtils;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;

import java.util.Date;

public abstract class LinkPreviewItem extends MessageEntryPresenter<LinkPreviewItem.LinkPreviewViewHolder> {

    /**
     * Fixed height given to the message wrapper while a preview image is shown; read once from the
     * dimension resource and shared by all items.
     */
    private static final int chatFtHeight = CompatibilityUtils.getDimensionInt(R.dimen.chat_ft_height);

    /**
     * Source of the title, URLs and image addresses; it is never reassigned after construction.
     */
    private LinkPreview urlData;

    /**
     * Key passed to the selection controller; clearState sets it to null, after which the
     * selection queries pass null to the controller.
     */
    private ChatItem listener;
    private String displayUrl;
    /**
     * True once bindPreview has run for this item, so later binds skip reloading the title,
     * favicon and image; setShowStatus resets it.
     */
    private boolean bound;

    public LinkPreviewItem(ChatBaseFragment chatScreen,
                           HistoryEntry entry,
                           LinkPreview urlData,
                           ChatItem listener) {
        super(chatScreen, entry);
        this.urlData = urlData;
        this.listener = listener;
        this.displayUrl = !TextUtils.isEmpty(urlData.getTitle()) ? urlData.getUrlCanonical()
                                                                 : urlData.getUrlOriginal();
        if (displayUrl.startsWith("www.")) {
            displayUrl = displayUrl.substring(4);
        }
    }

    @Override
    protected boolean isInSelection() {
        // False whenever no selection controller is set; otherwise the controller decides from the
        // stored listener.
        return selectionController != null && selectionController.isHighlightable(listener);
    }

    @Override
    protected boolean shouldHideStatus() {
        // When true, bindStatus passes status code 9 instead of the payload's own status.
        return selectionController != null && selectionController.isHighlightableItem(listener);
    }

    @Override
    public void setShowStatus(boolean show) {
        if (!show) {
            // Cancel pending image loads when hiding status
            LinkPreviewViewHolder holder = getHolder();
            if (holder != null) {
                Glide.with(holder.imagePreview).clear(holder.imagePreview);
                Glide.with(holder.favIcon).clear(holder.favIcon);
            }
        }
        super.setShowStatus(show);
        // Cleared whether status is shown or hidden, so the next bindContent runs bindPreview
        // again and restarts any image loads cancelled above.
        bound = false;
    }

    @Override
    public ImageView getAvatarView() {
        // The SIM card icon serves as this item's avatar view; null when no holder is bound, the
        // same guard used by getStatusIcon and getTimeView.
        LinkPreviewViewHolder holder = getHolder();
        if (holder == null) return null;
        return holder.simCardIcon;
    }

    @Override
    public ImageView getStatusIcon() {
        LinkPreviewViewHolder holder = getHolder();
        if (holder == null) return null;
        return holder.statusIcon;
    }

    @Override
    public Date getDate() {
        // Group chat entries report the entry timestamp; all others, and a null entry, report the
        // display timestamp.
        if (getHistoryEntry() != null && getHistoryEntry().isGC()) {
            return getEntryTimestamp();
        }
        return getDisplayTimestamp();
    }

    @Override
    public TextView getTimeView() {
        LinkPreviewViewHolder holder = getHolder();
        if (holder == null) return null;
        return holder.timeText;
    }

    @Override
    public void clearState() {
        super.clearState();
        // Dropping the listener after the superclass reset means later selection queries hand null
        // to the controller.
        listener = null;
    }

    @Override
    public void onAttach() {
        // Nothing opens while the fragment is missing or not usable, because its context is needed
        // to start the activity.
        if (chatScreen == null || !chatScreen.isFragmentUsable()) {
            return;
        }
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(urlData.getUrlFinal()));
        // NEW_TASK lets startActivity work even when the fragment's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only a resolvable intent is started; with no app to handle the URL a short error toast
        // is shown instead.
        if (AppUtils.isIntentResolvable(intent)) {
            chatScreen.getContext().startActivity(intent);
        } else {
            ToastUtils.showShortToastResId(R.string.open_url_error);
        }
    }

    @Override
    protected boolean isHighlighted() {
        return selectionController != null && selectionController.canHighlight(listener);
    }

    @Override
    protected void bindContent(LinkPreviewViewHolder holder,
                               int position) {
        // The entry must be a HistoryEntryData; its payload type selects the padding, time and
        // status branches below.
        Object data = ((HistoryEntryData) getHistoryEntry()).getData();

        // Group chat messages get no left padding
        boolean isGroupChat = data instanceof GroupChatMessage;
        if (holder.balloonWrapper != null) {
            applyBalloonPadding(holder.balloonWrapper, isGroupChat, holder.balloonLeftPadding);
        }

        setMaskId(holder.messageWrapper);
        setMaskBorder(holder.messageWrapper);
        setSelectedState(holder.balloonWrapper, position);
        // Set on every bind, before the bound check, so a reused view always reflects the current
        // selection.
        if (chatScreen.isItemSelected2(position)) {
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedView.setVisibility(View.GONE);
        }

        // Time, SIM icon, status and balloon listeners are refreshed on every bind because they
        // follow the message state; only the preview further down is bound once.
        bindTime(holder, data);
        // Show SIM card icon
        updateSimIcon(holder.simCardIcon, getHistoryEntry().getURI());
        bindStatus(holder, data);
        // messageWrapper must be a MessageEntryBalloonContainerView for this cast as well as a
        // MaskRelativeLayout.
        bindBalloonListeners((MessageEntryBalloonContainerView) holder.messageWrapper);

        if (bound) {
            return;
        }

        // Runs only for the first bind after construction or after setShowStatus, so repeated
        // binds do not restart the Glide requests.
        bindPreview(urlData, displayUrl, holder.messageWrapper, holder.loadMoreIcon, holder.imagePreview,
                    holder.favIcon, holder.titleText, holder.websiteNameText, holder.divider);

        bound = true;
    }

    @Override
    protected void setSelectedState(View balloonWrapper, int position) {
        // Looked up inside the balloon wrapper; layouts without a v_selected view skip the
        // selection styling.
        View selectedView = balloonWrapper.findViewById(R.id.v_selected);
        if (selectedView == null) {
            return;
        }

        if (chatScreen != null && chatScreen.isItemSelected2(position)) {
            applyFileBalloonBackground(selectedView);
            selectedView.setVisibility(View.VISIBLE);
        } else {
            selectedView.setVisibility(View.GONE);
        }
    }

    private void bindStatus(final LinkPreviewViewHolder holder,
                            final Object data) {
        // -1 remains when the payload is none of the three message types, and 9 overrides every
        // payload while status is hidden. GroupChatMessage is tested before ChatMessage, so it
        // wins for a payload that matches both.
        int statusCode = -1;
        if (shouldHideStatus()) {
            statusCode = 9;
        } else if (data instanceof GroupChatMessage) {
            statusCode = MessageStatusMapper.groupChatMessageStatusCode((GroupChatMessage) data);
        } else if (data instanceof ChatMessage) {
            statusCode = MessageStatusMapper.chatMessageStatusCode((ChatMessage) data);
        } else if (data instanceof FileTransferInfo) {
            final FileTransferInfo info = (FileTransferInfo) data;
            statusCode = MessageStatusMapper.fileTransferStatusCode(info);
        }
        setStatusIcon(holder.statusIcon, statusCode, getHistoryEntry().getURI());
    }

    private void applyBalloonPadding(View view, boolean isGroupChat, int layoutLeftPadding) {
        // The left padding is the layout's own for one-to-one chats and zero for group chats.
        // setPadding is skipped when top and left already match.
        int topPadding = selected ? MessageEntryPresenter.balloonTopPaddingConcatenated
                                      : MessageEntryPresenter.balloonTopPadding;
        int leftPadding = isGroupChat ? 0
                                      : layoutLeftPadding;

        // Top padding follows the inherited selected flag, using the concatenated value when it is
        // set; right and bottom padding are carried over unchanged.
        if (view.getPaddingTop() != topPadding || view.getPaddingLeft() != leftPadding) {
            view.setPadding(leftPadding, topPadding, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    private void bindTime(final LinkPreviewViewHolder holder,
                          final Object data) {
        // Any other payload type leaves the time view untouched, keeping whatever an earlier bind
        // put there.
        if (data instanceof ChatMessage) {
            setTextAndVisibility(holder.timeText, formatMessageTimestamp((ChatMessage) data));
        } else if (data instanceof FileTransferInfo) {
            setTextAndVisibility(holder.timeText, formatTransferTime((FileTransferInfo) data));
        }
    }

    private void bindPreview(final LinkPreview urlData,
                             final String displayUrl,
                             final View messageWrapper,
                             final ImageView loadMoreIcon,
                             final ImageView imagePreview,
                             final ImageView favIcon,
                             final FontTextView titleText,
                             final FontTextView websiteNameText,
                             final View divider) {
        // Title info
        if (!TextUtils.isEmpty(urlData.getTitle())) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(urlData.getTitle());
        } else {
            titleText.setVisibility(View.GONE);
        }

        // Website text info
        websiteNameText.setText(displayUrl);

        // The favicon is loaded in both cases below, with or without a preview image.
        loadFavIcon(urlData, favIcon);

        // With an image URL the wrapper gets the fixed chatFtHeight and the image, divider and
        // loading icon appear; without one the wrapper wraps its content and all three are hidden.
        if (!TextUtils.isEmpty(urlData.getImageUrl())) {
            imagePreview.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            messageWrapper.getLayoutParams().height = chatFtHeight;
            loadPreviewImage(urlData, loadMoreIcon, imagePreview);
        } else {
            messageWrapper.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imagePreview.setVisibility(View.GONE);
            loadMoreIcon.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    private void loadPreviewImage(final LinkPreview urlData,
                                  final ImageView loadMoreIcon,
                                  final ImageView imagePreview) {
        // Load image
        // Show loading icon
        loadMoreIcon.setVisibility(View.VISIBLE);
        loadMoreIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        loadMoreIcon.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.loadingMore));
        Drawable d = loadMoreIcon.getDrawable();
        // The loading animation starts only if the themed resource is an AnimationDrawable; any
        // other drawable is shown as is.
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).start();
        }

        RequestBuilder<Drawable> request = Glide.with(imagePreview.getContext()).load(urlData.getImageUrl());
        // fitCenter scales the image to fit inside the preview view, and DATA writes the fetched
        // source data to Glide's disk cache. The listener receives this item and both views.
        request.fitCenter();
        request.diskCacheStrategy(DiskCacheStrategy.DATA);
        request.listener(new ImageLoadListener(this, loadMoreIcon, imagePreview));
        request.into(imagePreview);
    }

    void loadFavIcon(final LinkPreview urlData,
                             final ImageView favIcon) {
        // Favicon default
        final String favIconUrl = urlData.getFavIconUrl();
        UiLog.debug(logTag, "setFavIcon | favIconUrl=" + favIconUrl);
        RequestBuilder<Drawable> request = Glide.with(favIcon.getContext()).load(favIconUrl);
        // Placeholder and error drawable are the same themed default favicon, so a pending load
        // and a failed one look alike.
        request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.defaultFavicon));
        request.error(ThemeAttributes.INSTANCE.getResourceId(R.attr.defaultFavicon));
        request.listener(new FavIconLoadListener(this, favIconUrl, urlData, favIcon));
        request.diskCacheStrategy(DiskCacheStrategy.DATA);
        request.centerCrop();
        request.into(favIcon);
    }

    /**
     * Caches the row's views once per inflated layout; any view the layout lacks stays null.
     */
    public static class LinkPreviewViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout balloonWrapper;
        public MaskRelativeLayout messageWrapper;
        public ImageView loadMoreIcon;
        public ImageView imagePreview;
        public ImageView favIcon;
        public ImageView simCardIcon;
        public ImageView statusIcon;
        public FontTextView titleText;
        public FontTextView websiteNameText;
        public FontTextView timeText;
        public View divider;
        public View selectedView;
        public LinearLayout infoContainer;
        public int balloonLeftPadding;

        public LinkPreviewViewHolder(View itemView) {
            super(itemView);
            balloonWrapper = itemView.findViewById(R.id.rl_balloon_wrapper);
            // Captured from the inflated layout before any bind changes it, so applyBalloonPadding
            // can restore the one-to-one value after a group chat bind set it to zero; 0 when the
            // layout has no balloon wrapper.
            balloonLeftPadding = balloonWrapper != null ? balloonWrapper.getPaddingLeft() : 0;
            messageWrapper = itemView.findViewById(R.id.rl_message_wrapper);
            loadMoreIcon = itemView.findViewById(R.id.iv_load_more);
            imagePreview = itemView.findViewById(R.id.iv_image_preview);
            favIcon = itemView.findViewById(R.id.iv_favicon);
            simCardIcon = itemView.findViewById(R.id.iv_message_sim_card_info);
            statusIcon = itemView.findViewById(R.id.iv_message_status);
            titleText = itemView.findViewById(R.id.tv_title);
            websiteNameText = itemView.findViewById(R.id.tv_website_name);
            timeText = itemView.findViewById(R.id.tv_message_time);
            divider = itemView.findViewById(R.id.divider);
            selectedView = itemView.findViewById(R.id.v_selected);
            infoContainer = itemView.findViewById(R.id.info_container);
        }
    }
}
