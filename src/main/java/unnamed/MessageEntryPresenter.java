package unnamed;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatParticipant;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.FileTransferAPI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.chatbots.ChatbotUsernameResolver;
import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.chats.ui.ChatAdapter;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.chats.ui.GroupChatFragment;
import com.calmetra.wmc.chats.ui.messages.ChatBalloonCache;
import com.calmetra.wmc.chats.ui.messages.ChatMessageContainerView;
import com.calmetra.wmc.components.CenteredImageSpan;
import com.calmetra.wmc.components.LongPressLinkMovementMethod;
import com.calmetra.wmc.components.MaskRelativeLayout;
import com.calmetra.wmc.components.MessageEntryBalloonContainerView;
import com.calmetra.wmc.components.ProgressWheel;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.ImageSize;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.SimCardUtils;
import com.calmetra.wmc.utils.StringFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class MessageEntryPresenter<T extends RecyclerView.ViewHolder> extends ChatItem {
	/**
	 * These static values are resolved once, when the class is first loaded, from the application
	 * context and the current theme attributes.
	 */
	static final int balloonTopPaddingConcatenated = COMLibApp.getContext().getResources()
	                                                          .getDimensionPixelSize(
			                                                          R.dimen.chat_message_balloon_top_padding_concatenated);
	static final int balloonTopPadding = COMLibApp.getContext().getResources()
	                                             .getDimensionPixelSize(R.dimen.chat_message_balloon_top_padding);
	private static final int rightBalloonColor = ThemeAttributes.INSTANCE.getResourceId(R.attr.rightBalloonBackground);
	private static final int leftBalloonColor = ThemeAttributes.INSTANCE.getResourceId(R.attr.leftBalloonBackground);
	private static final int rightNoCornersBalloonColor =
			ThemeAttributes.INSTANCE.getResourceId(R.attr.rightBalloonNoCornersBackground);
	private static final int leftNoCornersBalloonColor =
			ThemeAttributes.INSTANCE.getResourceId(R.attr.leftBalloonNoCornersBackground);

	private static final int fileTransferRightBalloonColor =
			ThemeAttributes.INSTANCE.getResourceId(R.attr.fileTransferBalloonRight);
	private static final int fileTransferLeftBalloonColor =
			ThemeAttributes.INSTANCE.getResourceId(R.attr.fileTransferBalloonLeft);
	private static final int fileTransferRightNoCornersColor =
			ThemeAttributes.INSTANCE.getResourceId(R.attr.fileTransferBalloonRightNoCorners);
	private static final int fileTransferLeftNoCornersColor =
			ThemeAttributes.INSTANCE.getResourceId(R.attr.fileTransferBalloonLeftNoCorners);
	
	/**
	 * The log tag.
	 */
	protected String logTag = "MessageEntry";
	
	/**
	 * Selection controller, handles multiple selection actions.
	 */
	ChatAdapter selectionController;
	
	// Holder used to bind this entry
	private T holder;
	
	// Position of the entry in the list
	private int position = -1;
	
	// Flag that defines if the loading animation is enabled for the current status
	private boolean animating;
	
	/**
	 * The last status applied to the status icon.
	 */
	private int lastState = -1;
	/**
	 * Forced progress value, or -1 to use the transfer's own progress.
	 */
	private int forcedState = 0;

	private ImageSize avatarSize;
	/**
	 * Instantiates a new Message entry presenter.
	 *
	 * @param fragment the fragment
	 */
	public MessageEntryPresenter(final ChatBaseFragment fragment) {
		super(fragment);
		selectionController = fragment.getAdapter();
	}
	
	/**
	 * Computed lazily because chatScreen resources are needed. When the view isn't available, null
	 * is returned and nothing is cached, so the next call tries again.
	 */
	private ImageSize getAvatarSize() {
		if (avatarSize == null) {
			if (!chatScreen.isViewAvailable()) {
				return null;
			}
			Resources res = chatScreen.getResources();
			avatarSize = new ImageSize(res.getDimensionPixelSize(R.dimen.chat_group_avatar_width),
			                                 res.getDimensionPixelSize(R.dimen.chat_group_avatar_height));
		}
		return avatarSize;
	}

	/**
	 * Instantiates a new Message entry presenter.
	 *
	 * @param fragment     the fragment
	 * @param historyEntry the history entry
	 */
	public MessageEntryPresenter(final ChatBaseFragment fragment, final HistoryEntry historyEntry) {
		this(fragment);
		this.historyEntry = historyEntry;
	}
	
	@Override
	public void setShowSender(final boolean show) {
		// Does nothing unless the last setStatusIcon call enabled animation, or if the icon has no
		// drawable.
		if (!animating)
			return;
		
		ImageView statusView = getStatusIcon();
		if (statusView == null || statusView.getDrawable() == null)
			return;
		
		// If this is selected (show state) the view shouldn't be clickable
		statusView.setClickable(!show);
		statusView.setFocusableInTouchMode(!show);
		
		if (show) {
			showAnimated(statusView);
		} else {
			showPlain(statusView);
		}
	}

	@Override
	public void setLoading(final boolean show) {
		ImageView indicatorView = getStatusIcon();
		if (indicatorView == null || indicatorView.getDrawable() == null)
			return;

		if (show) {
			showAnimated(indicatorView);
		} else {
			showPlain(indicatorView);
		}
	}

	public void animateStatusIcon() {
		ImageView statusView = getStatusIcon();
		if (statusView == null)
			return;

		showAnimated(statusView);
	}
	
	/**
	 * Apply mask color.
	 *
	 * @param view the view
	 * @param color the color
	 */
	protected void applyMaskColor(final View view, final int color) {
		// Tinting happens only when colored group balloons are enabled. Otherwise the balloon
		// keeps its theme color.
		if (!ChatBalloonCache.INSTANCE.isGroupChatColoredBalloons()) {
			return;
		}
		if (view instanceof MaskRelativeLayout) {
			((MaskRelativeLayout) view).setMaskColorFilter(color);
		} else {
			Drawable drawable = view.getBackground();
			if (drawable == null) {
				return;
			}
			// mutate() detaches this drawable's state before tinting, so the MULTIPLY filter does
			// not spread to other views built from the same resource.
			drawable.mutate();
			drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		}
	}
	
	
	@Override
	public void setShowTime(final boolean show) {
		TextView timeView = getTimeView();
		if (timeView == null)
			return;
		
		if (show) {
			showAnimated(timeView);
		} else {
			showPlain(timeView);
		}
	}
	
	/**
	 * Show animated.
	 *
	 * @param view the view
	 */
	private void showAnimated(final View view) {
		view.setVisibility(View.VISIBLE);
		selectionController.addRecycledView(view);
		view.startAnimation(selectionController.getFadeOutAnimation());
	}
	
	/**
	 * Show plain.
	 *
	 * @param view the view
	 */
	protected void showPlain(final View view) {
		view.setVisibility(View.VISIBLE);
		view.startAnimation(selectionController.getFadeInAnimation());
	}
	
	public final void attachHolder(final RecyclerView.ViewHolder holder, final int position) {
		// Unchecked cast. A holder of the wrong type fails only later, when a subclass uses it as
		// T.
		this.holder = (T) holder;
		this.position = position;
	}
	
	/**
	 * Is in selection boolean.
	 *
	 * @return the boolean
	 */
	protected boolean isInSelection() {
		return selectionController != null && selectionController.isHighlightable(this);
	}
	
	/**
	 * Should hide status boolean.
	 *
	 * @return the boolean
	 */
	protected boolean shouldHideStatus() {
		return selectionController != null && selectionController.isHighlightableItem(this);
	}
	
	/**
	 * Is highlighted boolean.
	 *
	 * @return the boolean
	 */
	protected boolean isHighlighted() {
		return selectionController != null && selectionController.canHighlight(this);
	}
	
	/**
	 * Hide view.
	 *
	 * @param view the view
	 */
	protected void hideView(final View view) {
		if (view == null)
			return;
		
		view.setVisibility(View.GONE);
		view.setOnClickListener(null);
	}
	
	/**
	 * Hide view and clear.
	 *
	 * @param view the view
	 */
	protected void hideViewAndClear(final View view) {
		if (view == null)
			return;
		
		view.setVisibility(View.GONE);
		view.setOnClickListener(null);
	}
	
	/**
	 * Clear view click.
	 *
	 * @param viewId the view id
	 */
	protected void clearViewClick(final View viewId) {
		if (viewId != null) {
			viewId.setVisibility(View.GONE);
			viewId.setOnClickListener(null);
		}
	}
	
	/**
	 * Applies a new padding value to the top of the view
	 *
	 * @param wrapperView the element's wrapper view
	 */
	protected void applyPaddingTop(final View wrapperView) {
		// selected chooses the concatenated (tighter) top padding; the same flag chooses the
		// no-corners balloon variants below.
		int paddingToApply =
				selected ? balloonTopPaddingConcatenated : balloonTopPadding;
		// setPadding is skipped when the value is already right, which avoids asking for a new
		// layout on every bind.
		if (wrapperView.getPaddingTop() != paddingToApply) {
			wrapperView.setPadding(wrapperView.getPaddingLeft(), paddingToApply, wrapperView.getPaddingRight(),
			                              wrapperView.getPaddingBottom());
		}
	}
	
	/**
	 * Set selected state to a view
	 *
	 * @param view  the view
	 * @param state the state
	 */
	protected void setSelectedState(final View view, final int state) {
		view.setSelected(chatScreen.isStateSelected(state));
	}
	
	/**
	 * Apply text balloon background to a view
	 *
	 * @param wrapperView the element holder's wrapper view
	 */
	protected void applyTextBalloonBackground(final View wrapperView) {
		// selected picks the no-corners variant, and isFirstInGroup picks left over right. The
		// same two flags drive setMaskId and setMaskBorder, so background, mask and border stay in
		// step.
		wrapperView.setBackgroundResource(selected
				                                  ? (isFirstInGroup()
				                                          ? leftNoCornersBalloonColor
				                                          : rightNoCornersBalloonColor)
				                                  : (isFirstInGroup()
				                                          ? leftBalloonColor
				                                          : rightBalloonColor));
	}
	
	/**
	 * Apply file balloon background to a view
	 *
	 * @param wrapperView the element holder's wrapper view
	 */
	protected void applyFileBalloonBackground(final View wrapperView) {
		wrapperView.setBackgroundResource(selected
		                                  ? (isFirstInGroup()
		                                     ? fileTransferLeftNoCornersColor
		                                     : fileTransferRightNoCornersColor)
		                                  : (isFirstInGroup()
		                                     ? fileTransferLeftBalloonColor
		                                     : fileTransferRightBalloonColor));
	}
	
	/**
	 * Get current position
	 *
	 * @return the position of the element
	 */
	public final int getPosition() {
		return position;
	}
	
	/**
	 * Gets entry timestamp.
	 *
	 * @return the entry timestamp
	 */
	public Date getEntryTimestamp() {
		HistoryEntry entry = getHistoryEntry();
		if (entry == null)
			return null;
		
		return entry.getHistoryTimestamp();
	}
	
	/**
	 * Gets display timestamp.
	 *
	 * @return the display timestamp
	 */
	protected Date getDisplayTimestamp() {
		HistoryEntry entry = getHistoryEntry();
		if (entry == null)
			return null;
		
		// The account's received-time setting picks the history timestamp; otherwise
		// HistoryEntryUtils supplies the entry's own timestamp.
		return AccountManager.getInstance().getActiveAccount().useReceivedTime() ? entry.getHistoryTimestamp() : HistoryEntryUtils.getEntryTimestamp(entry);
	}
	
	/**
	 * Gets text color.
	 *
	 * @return the text color
	 */
	protected int getTextColor() {
		// A chat background switches text to the color meant for drawing over it.
		int color = chatScreen.hasChatBackground()
				? ThemeAttributes.INSTANCE.getResourceId(R.attr.chatTextColorWithBackground)
				: ThemeAttributes.INSTANCE.getResourceId(R.attr.chatTextColorNormal);
		
		return ContextCompat.getColor(chatScreen.getContext(), color);
	}
	
	/**
	 * Gets holder.
	 *
	 * @return the holder
	 */
	public final T getHolder() {
		return holder;
	}
	
	/**
	 * Is group chat closed boolean
	 *
	 * @return the boolean
	 */
	protected boolean isGroupChatClosed() {
		// True only inside a GroupChatFragment whose group state is closed. One-to-one chats are
		// never closed here.
		if (!(chatScreen instanceof GroupChatFragment)) {
			return false;
		}
		GroupChatInfo info = ((GroupChatFragment) chatScreen).canLoadMessages();
		return info != null && info.getState() == GroupChatInfo.GroupChatState.GC_STATE_CLOSED;
	}
	
	/**
	 * Set the correct mask id to the balloon
	 *
	 * @param balloonContainer the balloon container
	 */
	protected void setMaskId(MaskRelativeLayout balloonContainer) {
		balloonContainer.setMaskId(
				selected
						? isFirstInGroup()
								? ChatBalloonCache.INSTANCE.getLeftBalloonNoCorners()
								: ChatBalloonCache.INSTANCE.getRightBalloonNoCorners()
						: isFirstInGroup()
								? ChatBalloonCache.INSTANCE.getLeftBalloon()
								: ChatBalloonCache.INSTANCE.getRightBalloon());
	}
	
	/**
	 * Set the correct mask border id to the balloon
	 *
	 * @param balloonContainer the balloon container
	 */
	protected void setMaskBorder(MaskRelativeLayout balloonContainer) {
		balloonContainer.setMaskBorderId(
				selected
						? isFirstInGroup()
								? ChatBalloonCache.INSTANCE.getLeftBorderNoCorners()
								: ChatBalloonCache.INSTANCE.getRightBorderNoCorners()
						: isFirstInGroup()
								? ChatBalloonCache.INSTANCE.getLeftBorder()
								: ChatBalloonCache.INSTANCE.getRightBorder());
	}
	@Override
	public boolean isEditable() {
		return true;
	}
	
	@Override
	public void onAttach() {
		// Do nothing
	}
	
	@Override
	public void onRecycle() {
		// Do nothing
	}
	
	/**
	 * Load avatar.
	 *
	 * @param avatarView the avatar view
	 * @param uri        the uri
	 */
	protected void loadAvatar(final ImageView avatarView, final URI uri) {
		if (avatarView == null)
			return;
		
		AvatarControllerParams.Builder loaderBuilder = new AvatarControllerParams.Builder();
		loaderBuilder.setImageView(avatarView);
		// getAvatarSize may pass null here when the fragment view is not available.
		loaderBuilder.setAvatarSize(getAvatarSize());
		loaderBuilder.setShape(AvatarShape.fromAttr(R.attr.chat_avatar_style));
		loaderBuilder.setType(AvatarDefaults.fromAttr(R.attr.chat_avatar_style));
		loaderBuilder.addContact(resolveParticipantUri(uri));
		loaderBuilder.setCircular(true);
		
		AvatarControllerParams params = loaderBuilder.build();
		// A blocked sender still gets an avatar view, but without loading the photo.
		if (BlackListManager.getInstance().isBlocked(uri)) {
			avatarView.setImageDrawable(ProtocolSelector.getProtocol().getPlaceholder(params));
		} else {
			ProtocolSelector.getProtocol().loadAvatar(params);
		}
		
		avatarView.setOnClickListener(createClickListener(uri));
		avatarView.setOnLongClickListener(createLongClickListener(uri));
	}
	
	/**
	 * Resolve participant uri uri.
	 *
	 * @param uri the uri
	 * @return the uri
	 */
	protected URI resolveParticipantUri(final URI uri) {
		// In a group chat, the sender URI is swapped for the participant URI whose username
		// matches. The first match wins, and a null group info or no match keeps the original URI.
		if (chatScreen != null && chatScreen instanceof GroupChatFragment) {
			// Map message sender uri to the matching group chat participant uri
			GroupChatInfo info = ((GroupChatFragment) chatScreen).canLoadMessages();
			if (info == null) {
				return uri;
			}
			
			String senderUsername = uri.getUsername();
			for (GroupChatParticipant participant : info.getParticipants()) {
				URI participantUri = participant.getUri();
				if (senderUsername.equals(participantUri.getUsername())) {
					return participantUri;
				}
			}
		}
		
		return uri;
	}
	
	/**
	 * Sets the status icon.
	 *
	 * @param statusIcon the status icon
	 * @param status     the status
	 * @param uri        the uri
	 */
	protected void setStatusIcon(final ImageView statusIcon, final int status, final URI uri) {
		// A null drawable (any status that getStatusDrawable does not list) hides the icon. The
		// first entry of a group chain drops it with GONE, while later entries keep its space with
		// INVISIBLE so balloons stay aligned.
		Drawable statusDrawable = getStatusDrawable(status);
		statusIcon.setImageDrawable(statusDrawable);
		
		// Without a status drawable the view is removed if it is the first in a group chain,
		// otherwise it is kept invisible so its space is preserved
		if (statusDrawable == null) {
			statusIcon.setVisibility(isFirstInGroup() ? View.GONE : View.INVISIBLE);
			lastState = status;
			return;
		}
		
		// Verify if the current state is a state that enables the loading animation
		animating = isEnabledForState(status, uri);
		if (animating && isInSelection()) {
			// When an animating status arrives during selection, the icon stays visible and a
			// highlight is scheduled only if the previous status was above 3; otherwise it is
			// hidden like a missing drawable. lastState is not updated in the first branch, so it
			// still holds that earlier status afterwards.
			if (lastState > 3) {
				statusIcon.setVisibility(View.VISIBLE);
				selectionController.scheduleHighlight(MessageEntryPresenter.this);
			} else {
				statusIcon.setVisibility(isFirstInGroup() ? View.GONE : View.INVISIBLE);
				lastState = status;
			}
		} else {
			statusIcon.setVisibility(View.VISIBLE);
			lastState = status;
			// If this is a Loading animated status we must animate the imageView
			if (statusDrawable instanceof AnimationDrawable) {
				((AnimationDrawable) statusDrawable).start();
			}
		}
	}
	
	/**
	 * Set incoming status text.
	 *
	 * @param message the message
	 * @param chatIsRead the chatIsRead
	 */
	protected void setIncomingMessageStatus(ChatMessage message, TextView chatIsRead) {
		if (message == null) {
			UiLog.errorMessage(logTag, "setIncomingStatus | null chat message, impossible to set sent status");
			return;
		}
		
		if (message.getTimestamp() == null) {
			UiLog.errorMessage(logTag, "setIncomingStatus | null timestamp, impossible to set sent status");
			return;
		}
		
		if (chatIsRead == null) {
			UiLog.errorMessage(logTag, "setIncomingStatus | null sent view, impossible to set sent status");
			return;
		}
		
		// When received time is not in use, the view is not touched here and keeps whatever
		// visibility and text it already had.
		if (useHistoryTimestamp()) {
			if (needsSentTimestampForMessage(message)) {
				chatIsRead.setVisibility(View.VISIBLE);
				chatIsRead.setText(formatTimestamp(message.getTimestamp()));
			} else {
				chatIsRead.setVisibility(View.GONE);
				chatIsRead.setText("");
			}
		}
	}
	
	/**
	 * Set outgoing status text.
	 *
	 * @param message the message
	 * @param chatIsRead the chatIsRead
	 */
	@SuppressLint("SetTextI18n")
	protected void setOutgoingMessageStatus(ChatMessage message, TextView chatIsRead) {
		if (message == null) {
			UiLog.errorMessage(logTag, "setOutgoingStatus | null chat message, impossible to set sent status");
			return;
		}
		
		if (chatIsRead == null) {
			UiLog.errorMessage(logTag, "setOutgoingStatus | null sent view, impossible to set sent status");
			return;
		}
		
		ChatMessage.State dispositionNotificationState = message.getState();
		
		// The read label appears only for displayed, non SMS/MMS messages whose state timestamp is
		// more than 300000 ms from the send timestamp. For example, sent 10:00 and displayed 10:07
		// shows it, while displayed 10:03 hides it.
		if (dispositionNotificationState == ChatMessage.State.STATE_DISPLAYED) {
			if (TechUtils.isSmsOrMmsUri(message.getPeer())) {
				chatIsRead.setVisibility(View.GONE);
			} else if (AppUtils.getTimeDelta(message.getStateTimestamp(), message.getTimestamp()) > 5 * DateUtils.MINUTE_IN_MILLIS) {
				chatIsRead.setVisibility(View.VISIBLE);
				chatIsRead.setText(COMLibApp.getContext().getString(R.string.chat_message_read_status) + ", "
						+ AppUtils.formatDate(message.getStateTimestamp()));
			} else {
				chatIsRead.setVisibility(View.GONE);
			}
		} else {
			chatIsRead.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Set status overriding the value
	 *
	 * @param state the forced progress value, or -1 to use the transfer's own progress
	 */
	protected void setStatusOverride(int state) {
		forcedState = state;
	}
	
	/**
	 * Reset the status view, returning to default values
	 *
	 * @param statusIcon the status icon
	 */
	protected void resetView(View statusIcon) {
		if ( statusIcon != null) {
			statusIcon.setVisibility(View.GONE);
		}
		forcedState = 0;
	}
	
	/**
	 * Check if its necessary to show the Loading animation
	 *
	 * @param status the status
	 * @param uri    the uri
	 * @return true or false
	 */
	@SuppressLint("SwitchIntDef")
	private boolean isEnabledForState(final int status, final URI uri) {
		// Statuses 0 and 1 animate only when shouldShowAvatar agrees, 2 and 3 always animate, and
		// all other statuses never do.
		switch (status) {
			case 0:
			case 1:
				return shouldShowAvatar(uri);
			case 2:
			case 3:
				return true;
			default:
				return false;
		}
	}
	
	/**
	 * Gets status drawable.
	 *
	 * @param status the status
	 * @return the status drawable
	 */
	@SuppressLint("SwitchIntDef")
	protected Drawable getStatusDrawable(final int status) {
		Drawable statusDrawable = null;
		
		// Some statuses share a drawable (1 with 3, 4 with 5, 6 with 7, and -1 with 8 and 10). Any
		// status not listed returns null, which setStatusIcon treats as "hide".
		switch (status) {
			case 0:
				statusDrawable = CompatibilityUtils.getDrawableCompat(R.drawable.joyn_wit_white_ic_im_delivered);
				break;
			case 1:
			case 3:
				statusDrawable = CompatibilityUtils.getDrawableCompat(R.drawable.joyn_wit_white_ic_im_partially_delivered);
				break;
			case 2:
				statusDrawable = CompatibilityUtils.getDrawableCompat(R.drawable.joyn_wit_white_ic_im_seen);
				break;
			case 4:
			case 5:
				statusDrawable = CompatibilityUtils.getDrawableCompat(R.drawable.joyn_wit_white_ic_im_sent);
				break;
			// -1 is the initial value of lastState and is mapped like 8 and 10.
			case -1:
			case 8:
			case 10:
				statusDrawable =
						CompatibilityUtils.getDrawableCompat(
								ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewPendingAnimationLeft));
				
				break;
			case 6:
			case 7:
				statusDrawable = CompatibilityUtils.getDrawableCompat(R.drawable.joyn_wit_white_ic_im_failed);
				break;
			case 13:
				statusDrawable = CompatibilityUtils.getDrawableCompat(
						ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewTimeoutIconLeft));
				break;
			case 12:
				statusDrawable = CompatibilityUtils.getDrawableCompat(
						ThemeAttributes.INSTANCE.getResourceId(R.attr.chatDeliveryNotificationUnavailableLeft));
				break;
		}
		return statusDrawable;
	}
	
	/**
	 * Sets audio status.
	 *
	 * @param chatFileStatus           the chat file status
	 * @param transferInfo             the transfer info
	 * @param transferProgress         the transfer progress
	 * @param progressContainer        the progress container
	 */
	protected void setAudioStatus(@NonNull final TextView chatFileStatus,
	                              @NonNull final FileTransferInfo transferInfo,
	                              @NonNull final View transferProgress,
	                              @NonNull final View progressContainer) {
		//if it is incoming show the file size instead of the progress
		if (transferInfo.isIncoming()) {
			// Incoming audio shows its size and hides both progress views. Outgoing audio shows
			// progress instead.
			String fileSize = Formatter.formatFileSize(chatScreen.getContext(), transferInfo.getFileSize());
			chatFileStatus.setText(chatScreen.getContext().getString(R.string.chat_message_audio_file_size, fileSize));
			chatFileStatus.setVisibility(View.VISIBLE);
			transferProgress.setVisibility(View.GONE);
			progressContainer.setVisibility(View.GONE);
		} else {
			setAudioStatusVisible(chatFileStatus, transferProgress, progressContainer);
		}
	}
	
	/**
	 * Sets audio status visible: hides the status text and shows the progress.
	 *
	 * @param chatFileStatus           the chat file status
	 * @param transferProgress         the transfer progress
	 * @param progressContainer        the progress container
	 */
	protected void setAudioStatusVisible(final TextView chatFileStatus,
	                                     final View transferProgress,
	                                     final View progressContainer) {
		chatFileStatus.setVisibility(View.GONE);
		transferProgress.setVisibility(View.VISIBLE);
		progressContainer.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Sets file state text.
	 *
	 * @param chatFileStatus   the chat file status
	 * @param transferInfo the transferInfo
	 */
	protected void setFileStateText(final TextView chatFileStatus, final FileTransferInfo transferInfo) {
		int suffix = 0;
		switch (transferInfo.getState()) {
			case FT_STATE_CANCELLED_LOCALLY:
				// When nothing was transferred, a locally cancelled incoming transfer reads as
				// rejected. An outgoing one still reads as cancelled in both cases.
				if (transferInfo.getTransferredSize() > 0) {
					suffix = transferInfo.isIncoming() ? R.string.ft_state_cancelled_locally_incoming
					                                   : R.string.ft_state_cancelled_locally_outgoing;
				} else {
					suffix = transferInfo.isIncoming() ? R.string.ft_state_rejected_incoming
					                                   : R.string.ft_state_cancelled_locally_outgoing;
				}
				break;
			case FT_STATE_CANCELLED_REMOTELY:
				// A remote cancel with zero bytes transferred reads as rejected in both
				// directions. Once some bytes have moved, it reads as cancelled.
				if (transferInfo.getTransferredSize() > 0) {
					suffix = transferInfo.isIncoming() ? R.string.ft_state_cancelled_remotely_incoming
					                                   : R.string.ft_state_cancelled_remotely_outgoing;
				} else {
					suffix = transferInfo.isIncoming() ? R.string.ft_state_rejected_incoming
					                                   : R.string.ft_state_rejected_outgoing;
				}
				break;
			default:
				break;
		}
		
		// 0 works as the "no state text" marker because Android never assigns 0 as a resource id.
		if (suffix != 0) {
			chatFileStatus.setVisibility(View.VISIBLE);
			chatFileStatus.setText(suffix);
		} else if (transferInfo.isIncoming() && (transferInfo.getState() == FileTransferInfo.State.FT_STATE_PENDING_ACCEPT ||
				FileTransferUtils.checkFileSizeLimit(transferInfo.getFileSize(), ChatMessage.Tech.TECH_IM)
						== FileTransferUtils.FileSizeStatus.BIG)) {
			String statusText = AppUtils.formatFileSize(transferInfo.getFileSize());
			chatFileStatus.setVisibility(View.VISIBLE);
			chatFileStatus.setText(statusText);
		} else {
			chatFileStatus.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Set file size.
	 *
	 * @param chatFileSize  the file size
	 * @param transferInfo the transferInfo
	 */
	protected void setFileSizeInfo(@NonNull final TextView chatFileSize, @NonNull final FileTransferInfo transferInfo) {
		//if it is an incoming transfer and the file size is bigger than the limit
		if (transferInfo.isIncoming()
				&& FileTransferUtils.checkFileSizeLimit(transferInfo.getFileSize(), ChatMessage.Tech.TECH_IM)
				== FileTransferUtils.FileSizeStatus.BIG) {
			// The size line appears only for incoming transfers that checkFileSizeLimit rates BIG
			// for IM. All other transfers hide it.
			String fileSize = Formatter.formatFileSize(chatScreen.getContext(), transferInfo.getFileSize());
			chatFileSize.setTextColor(getTextColor());
			chatFileSize.setVisibility(View.VISIBLE);
			chatFileSize.setText(fileSize);
		} else {
			chatFileSize.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Create click listener.
	 *
	 * @param uri the uri
	 * @return the view . on click listener
	 */
	private View.OnClickListener createClickListener(URI uri) {
		return new UriClickListener(this, uri);
	}
	
	/**
	 * Create long click listener.
	 *
	 * @param uri the uri
	 */
	private View.OnLongClickListener createLongClickListener(URI uri) {
		return new AttachmentLongClickListener(this, uri);
	}
	
	/**
	 * Update sim icon.
	 *
	 * @param imageView the image view
	 * @param smsUri    the sms uri
	 */
	protected void updateSimIcon(@NonNull ImageView imageView, @NonNull URI smsUri) {
		Drawable simDrawable;
		if (TechUtils.isSmsOrMmsUri(smsUri)) {
			// Check sim index portion in URI.
			int slot = SimCardUtils.getSlotFromUri(smsUri);
			switch (slot) {
				// Slots 0 and 1 get numbered SIM icons only on dual-SIM phones. Single-SIM phones,
				// and any unlisted slot, fall back to the generic SIM icon.
				case 0:
					//Sim1
					simDrawable = CompatibilityUtils.getDrawableCompat(SimCardUtils.isDualSimPhone()
					                                                   ? R.drawable.joyn_wit_white_ic_im_sim_1
					                                                   : R.drawable.joyn_wit_white_ic_im_sim);
					break;
				case 1:
					//Sim2
					simDrawable = CompatibilityUtils.getDrawableCompat(SimCardUtils.isDualSimPhone()
					                                                   ? R.drawable.joyn_wit_white_ic_im_sim_2
					                                                   : R.drawable.joyn_wit_white_ic_im_sim);
					break;
				case 30:
					simDrawable = CompatibilityUtils.getDrawableCompat(R.drawable.joyn_wit_white_ic_im_mifi);
					break;
					default: //unknown cellular interface
					simDrawable = CompatibilityUtils.getDrawableCompat(R.drawable.joyn_wit_white_ic_im_sim);
					break;
			}
		} else {
			simDrawable = null;
		}
		imageView.setImageDrawable(simDrawable);
		// Highlighted entries keep the icon's space with INVISIBLE rather than GONE. Non SMS/MMS
		// URIs have no drawable and are removed.
		imageView.setVisibility(simDrawable == null ? View.GONE : (
				isHighlighted() ? View.INVISIBLE : View.VISIBLE));
	}

	/**
	 * Highlight text with the search.
	 *
	 * @param message the message
	 * @return the charSequence.
	 */
	protected CharSequence highlightText(final String message) {
		// An empty query or empty text is returned unchanged. chatScreen must still be set,
		// because clearState nulls it.
		if (TextUtils.isEmpty(chatScreen.getSearchQuery()) || TextUtils.isEmpty(message)) {
			return message;
		}

		CharSequence text = TextSearchHelper.highlight(message, TextSearchHelper.findMatches(message, chatScreen.getSearchQuery()),
		                                             selectionController.getHighlightColor(cachedFlag));
		return text;
	}

	protected CharSequence highlightSequence(final CharSequence charSequence) {
		if (TextUtils.isEmpty(chatScreen.getSearchQuery()) || TextUtils.isEmpty(charSequence)) {
			return charSequence;
		}

		// Matches are found on the plain-text form and then applied to the given sequence.
		CharSequence text = TextSearchHelper.highlight(charSequence, TextSearchHelper.findMatches(charSequence.toString(), chatScreen.getSearchQuery()),
		                                             selectionController.getHighlightColor(cachedFlag));
		return text;
	}
	
	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		
		MessageEntryPresenter<?> that = (MessageEntryPresenter<?>) o;
		
		if (logTag != null ? !logTag.equals(that.logTag) : that.logTag != null) {
			return false;
		}
		if (historyEntry != null ? !historyEntry.equals(that.historyEntry) : that.historyEntry != null) {
			return false;
		}
		// The getClass check above guarantees both objects share a class, so when that is a
		// DateSeparatorItem, this is one too and the cast of this holds.
		if (that instanceof DateSeparatorItem) {
			return ((DateSeparatorItem) that).createContainerClickListener()
					.equals(((DateSeparatorItem) this).createContainerClickListener());
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		// Only logTag and historyEntry feed the hash. equals can only add the separator key check
		// on top of these two, so equal objects still hash alike.
		int result = logTag != null ? logTag.hashCode() : 0;
		result = 31 * result + (historyEntry != null ? historyEntry.hashCode() : 0);
		return result;
	}
	
	/**
	 * Create click listener for history actions.
	 *
	 * @param entry the entry.
	 * @return the view on click listener.
	 */
	protected View.OnClickListener createHistoryClickListener(final HistoryEntry entry) {
		return new HistoryEntryClickListener(this, entry);
	}
	
	/**
	 * Create click listener for file transfer actions.
	 *
	 * @param transferInfo the transferInfo.
	 * @return the view on click listener.
	 */
	private View.OnClickListener createFileActionListener(final FileTransferInfo transferInfo, int currentState) {
		return new ResumeFileTransferClickListener(this, currentState, transferInfo);
	}
	
	private View.OnClickListener createProgressListener(
			ProgressWheel progressWheel, View transferProgress, View previewIcon,
			FileTransferInfo transferInfo, int currentState) {
		return new FileDownloadClickListener(this, currentState, transferProgress, transferInfo, progressWheel,
		                                     previewIcon);
	}
	
	private View.OnClickListener createPreviewListener(View progressContainer, FileTransferInfo transferInfo) {
		return new RejectFileTransferClickListener(this, progressContainer, transferInfo);
	}
	
	@Override
	public void setShowStatus(final boolean show) {
		holder = null;
		position = -1;
	}
	
	/**
	 * Show action of file transfer item for editing the element.
	 *
	 * @param eventIcon    the event icon.
	 * @param transferInfo the transferInfo.
	 */
	protected boolean bindFileAction(View eventIcon, final FileTransferInfo transferInfo, int currentState) {
		// The action is hidden and refused for a closed group chat, for an incoming transfer that
		// is not HTTP, and for a blocked peer.
		if (isGroupChatClosed() || (transferInfo.isIncoming() && transferInfo.getTech() != FileTransferInfo.Tech.FT_TECH_HTTP) ||
				BlackListManager.getInstance().isBlocked(transferInfo.getPeer())) {
			hideViewAndClear(eventIcon);
			return false;
		}
		
		// A null icon still returns true. The caller learns the action is allowed even though
		// there is no view to bind.
		if (eventIcon == null) {
			return true;
		}
		
		eventIcon.setVisibility(View.VISIBLE);
		eventIcon.setOnClickListener(createFileActionListener(transferInfo, currentState));
		
		return true;
	}
	
	/**
	 * Shows the cancel button of a running transfer. A tap hides it and the progress wheel and
	 * terminates the transfer.
	 */
	protected void bindCancelAction(final ImageView cancelButton, final ProgressWheel progressWheel,
			final FileTransferInfo transferInfo) {
		if (cancelButton == null) {
			return;
		}
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setOnClickListener(v -> {
			hideView(cancelButton);
			hideView(progressWheel);
			rejectFileTransfer(transferInfo);
		});
	}

	/**
	 * Binds progress action.
	 *
	 * @param transferProgress the transfer progress view
	 * @param progressWheel    the progress wheel
	 * @param previewIcon      the preview icon
	 * @param transferInfo     the transfer info
	 * @param currentState     the current state
	 */
	protected boolean bindProgressAction(
			View transferProgress,
			ProgressWheel progressWheel,
			View previewIcon,
			FileTransferInfo transferInfo,
			int currentState) {
		if (isGroupChatClosed()) {
			hideView(transferProgress);
			return false;
		}
		// As in bindFileAction, only a closed group returns false, and a missing view still
		// reports true.
		if (transferProgress == null) {
			return true;
		}
		transferProgress.setVisibility(View.VISIBLE);
		transferProgress.setOnClickListener(createProgressListener(progressWheel, transferProgress,
		                                                           previewIcon, transferInfo, currentState));
		return true;
	}

	protected void bindPreviewAction(final View previewIcon, final View progressContainer,
									 final FileTransferInfo transferInfo) {
		// Reads historyEntry directly, so the entry must be set before binding. MMS entries get no
		// preview click.
		if (FileTransferUtils.isMmsUri(historyEntry.getURI())) {
			clearViewClick(previewIcon);
		} else {
			previewIcon.setVisibility(View.VISIBLE);
			previewIcon.setOnClickListener(createPreviewListener(progressContainer, transferInfo));
		}
	}
	
	protected abstract void bindContent(T holder, int position);

	/**
	 * Binds the shown holder again, so the balloon reflects the current entry and state.
	 */
	@Override
	public void refresh() {
		T holder = getHolder();
		if (holder != null) {
			bindContent(holder, getPosition());
		}
	}
	
	@Override
	public final void bindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// The holder and position are stored before bindContent runs, so getHolder and getPosition
		// already answer inside the subclass binding.
		attachHolder(holder, position);
		bindContent((T) holder, position);
	}
	/**
	 * Mark current view as sent status and show it
	 *
	 * @param transferInfo the transfer info
	 * @param chatIsRead   the sent view
	 */
	@SuppressLint("SetTextI18n")
	protected void setOutgoingFileStatus(FileTransferInfo transferInfo, TextView chatIsRead) {
		if (transferInfo == null) {
			UiLog.errorMessage(logTag, "setOutgoingStatus | null file transfer info, impossible to set sent status");
			return;
		}
		
		if (chatIsRead == null) {
			UiLog.errorMessage(logTag, "setOutgoingStatus | null sent view, impossible to set sent status");
			return;
		}
		
		// As with messages, nothing changes when received time is off. XMS transfers never get the
		// read label.
		if (useHistoryTimestamp()) {
			if (transferInfo.isDisplayed() && transferInfo.getTech() != FileTransferInfo.Tech.FT_TECH_XMS) {
				if (AppUtils.getTimeDelta(transferInfo.getDispositionStateTimestamp(), transferInfo.getTimestamp())
						> 5 * DateUtils.MINUTE_IN_MILLIS) {
					chatIsRead.setVisibility(View.VISIBLE);
					chatIsRead.setText(COMLibApp.getContext().getString(R.string.chat_message_read_status) + ", "
							+ AppUtils.formatDate(transferInfo.getDispositionStateTimestamp()));
				} else {
					chatIsRead.setVisibility(View.GONE);
					chatIsRead.setText("");
				}
			} else {
				chatIsRead.setVisibility(View.GONE);
				chatIsRead.setText("");
			}
		}
	}
	/**
	 * Set text in view as visible.
	 *
	 * @param textView the view
	 * @param value    the value
	 */
	protected final void setTextAndVisibility(final TextView textView, final String value) {
		textView.setText(value);
		// The text is always set, but while status is hidden it is INVISIBLE so the layout keeps
		// its size.
		textView.setVisibility(shouldHideStatus() ? View.INVISIBLE : View.VISIBLE);
	}

	protected void showIndeterminate(ProgressWheel transferProgress) {
		if (transferProgress == null) {
			return;
		}

		transferProgress.setVisibility(View.VISIBLE);
		transferProgress.setIndeterminate(true);
	}

	protected void setProgressState(ProgressWheel transferProgress, int progressPercent) {
		if (transferProgress == null) {
			return;
		}

		// An MMS entry never shows progress. resetView also puts forcedState back to 0.
		if (FileTransferUtils.isMmsUri(historyEntry.getURI())) {
			resetView(transferProgress);
		} else if (progressPercent == 0) {
			// 0 percent draws an indeterminate wheel. Any other value is drawn against a maximum
			// of 100, so 40 fills 40/100.
			showIndeterminate(transferProgress);
		} else {
			transferProgress.setVisibility(View.VISIBLE);
			transferProgress.setIndeterminate(false);
			transferProgress.setProgress(progressPercent, 100);
		}
	}

	protected final String formatTransferTime(FileTransferInfo fileTransfer) {
		final boolean showReceivedTime;
		// Outgoing transfers always show the history timestamp. Incoming ones follow the account
		// setting, which has a separate switch for groups.
		if (fileTransfer.isIncoming()) {
			showReceivedTime = isGroupConversation()
					? AccountManager.getInstance().getActiveAccount().useReceivedTimeInGroups()
					: AccountManager.getInstance().getActiveAccount().useReceivedTime();
		} else {
			showReceivedTime = true;
		}

		return AppUtils.formatTimestamp(showReceivedTime ? fileTransfer.getHistoryTimestamp()
				: fileTransfer.getTimestamp(), true);
	}

	/**
	 * Checks if the sent time of a file transfer must be shown.
	 *
	 * @param message the file transfer info
	 * @return true if the sent time must be shown
	 */
	protected boolean needsSentTimestamp(FileTransferInfo message) {
		boolean showTimestamp = false;

		if (message == null) {
			UiLog.errorMessage(logTag,
			                   "needToShowSFTimestamp | null file transfer info, impossible to check sent at delta time");
		} else if (message.getTech() != FileTransferInfo.Tech.FT_TECH_XMS &&
				AppUtils.getTimeDelta(message.getHistoryTimestamp(), message.getTimestamp()) >
						5 * DateUtils.MINUTE_IN_MILLIS) {
			// Shown only when the gap exceeds 5 * MINUTE_IN_MILLIS = 300000 ms and the sent time
			// is the earlier one. Sent 12:00 and logged 12:07 gives true; sent 12:07 and logged
			// 12:00 gives false. XMS transfers never show it.
			showTimestamp = message.getTimestamp().compareTo(message.getHistoryTimestamp()) < 0;
		}

		return showTimestamp;
	}

	/**
	 * Checks if the sent time of a chat message must be shown.
	 *
	 * @param message the chat message
	 * @return true if the sent time must be shown
	 */
	protected boolean needsSentTimestampForMessage(ChatMessage message) {
		boolean showTimestamp = false;
		if (message == null) {
			UiLog.errorMessage(logTag,
			                   "needToShowSFTimestamp | null chat message, impossible to check sent at delta time");
		} else if ((message.getTech() == ChatMessage.Tech.TECH_IM ||
				message.getTech() == ChatMessage.Tech.TECH_XMSoIP) &&
				AppUtils.getTimeDelta(message.getHistoryTimestamp(), message.getTimestamp()) >
						5 * DateUtils.MINUTE_IN_MILLIS) {

			// Same rule as for transfers, but it applies only to IM and XMSoIP messages. Every
			// other tech returns false.
			showTimestamp = message.getTimestamp().compareTo(message.getHistoryTimestamp()) < 0;
		}
		return showTimestamp;
	}

	protected void rejectFileTransfer(final FileTransferInfo transferInfo) {
		FileTransferAPI api = AccountApiProvider.getFileTransferApi();
		// Without a file transfer API the call is dropped with no log.
		if (api == null)
			return;
		
		UiLog.debug(logTag, "rejectFileTransfer | terminate ft id=" + transferInfo.getId());
		api.terminateFileTransfer(transferInfo.getId());
	}
	
	protected void acceptFileTransfer(final FileTransferInfo transferInfo) {
		FileTransferAPI api = AccountApiProvider.getFileTransferApi();
		if (api == null)
			return;
		
		UiLog.debug(logTag,
		            "acceptFileTransfer | id=" + transferInfo.getId() + " | path="
				            + transferInfo.getFilePath());
		
		api.acceptFileTransfer(transferInfo.getId(), null);
	}

	/**
	 * Avatars count as shown for SMS/MMS peers, and in group conversations when the getTech2
	 * preference is off.
	 */
	private boolean shouldShowAvatar(final URI uri) {
		return TechUtils.isSmsOrMmsUri(uri) || (isGroupConversation() && !PreferencesProvider.getDefaultPreferences().getTech2());
	}

	private boolean useHistoryTimestamp() {
		return isGroupConversation()
				? AccountManager.getInstance().getActiveAccount().useReceivedTimeInGroups()
				: AccountManager.getInstance().getActiveAccount().useReceivedTime();
	}

	protected final String formatMessageTimestamp(ChatMessage message) {
		// A null message gives a null string rather than an empty one.
		if (message == null)
			return null;
		
		final boolean showReceivedTime = isGroupConversation()
				? AccountManager.getInstance().getActiveAccount().useReceivedTimeInGroups()
				: AccountManager.getInstance().getActiveAccount().useReceivedTime();
		
		return AppUtils.formatTimestamp(showReceivedTime ? message.getHistoryTimestamp()
		                                       : message.getTimestamp(), true);
	}

	/**
	 * Used by adapters internally to flush all the selection information
	 * from the current element
	 */
	@Override
	public void clearState() {
		// After this call only isInSelection, shouldHideStatus and isHighlighted guard against the
		// null controller. Methods that use chatScreen directly need a fresh bind first.
		chatScreen = null;
		selectionController = null;
	}
	
	/**
	 * Processes a touch event, according to the virtual area occupied by this element
	 *
	 * @param eventView the parent view over the element view holder's wrapper view
	 * @param x         the x position
	 * @param y         the y position
	 * @return true if the touch should have effect, false if it shouldn't
	 */
	@Override
	public boolean handleTouch(@Nullable final View eventView, final float x, final float y) {
		if (eventView == null)
			return false;
		
		// The message wrapper and media wrapper accept the touch only when it lands inside them.
		// The info wrapper is checked last and its answer is final.
		final View messageContainer = eventView.findViewById(R.id.ll_message_wrapper);
		if (messageContainer instanceof MessageEntryBalloonContainerView
				&& ((MessageEntryBalloonContainerView) messageContainer).isTouchInside(x, y)) {
			return true;
		}
		
		final View mediaContainer = eventView.findViewById(R.id.ll_media_wrapper);
		if (mediaContainer instanceof MessageEntryBalloonContainerView
				&& ((MessageEntryBalloonContainerView) mediaContainer).isTouchInside(x, y)) {
			return true;
		}
		
		final View containerInfo = eventView.findViewById(R.id.rl_message_wrapper);
		if (containerInfo instanceof MessageEntryBalloonContainerView) {
			return ((MessageEntryBalloonContainerView) containerInfo).isTouchInside(x, y);
		}
		
		return false;
	}

	/**
	 * Gets the progress percent, or the forced value when one is set.
	 *
	 * @param fileTransfer the file transfer
	 * @return the progress percent
	 */
	protected int getStatusColor(FileTransferInfo fileTransfer) {
		// -1 is the only value that reads the transfer's real progress. forcedState starts at 0
		// and resetView puts it back to 0, so until setStatusOverride(-1) is called this returns
		// 0, which setProgressState draws as indeterminate.
		final int progressPercent = forcedState == -1
				? FileTransferUtils.getProgressPercent(fileTransfer)
				: forcedState;
		return progressPercent;
	}

	protected void setIncomingFileStatus(FileTransferInfo transferInfo, TextView chatIsRead) {
		if (transferInfo == null) {
			UiLog.errorMessage(logTag, "setIncomingStatus | null file transfer info, impossible to set sent status");
			return;
		}

		if (transferInfo.getTimestamp() == null) {
			UiLog.errorMessage(logTag, "setIncomingStatus | null timestamp, impossible to set sent status");
			return;
		}

		if (chatIsRead == null) {
			UiLog.errorMessage(logTag, "setIncomingStatus | null sent view, impossible to set sent status");
			return;
		}

		// Only the branch where received time is used changes the view, and it shows the sent time
		// only when needsSentTimestamp agrees.
		if (useHistoryTimestamp()) {
			if (needsSentTimestamp(transferInfo)) {
				chatIsRead.setVisibility(View.VISIBLE);
				chatIsRead.setText(formatTimestamp(transferInfo.getTimestamp()));
			} else {
				chatIsRead.setVisibility(View.GONE);
				chatIsRead.setText("");
			}
		}
	}

	@NonNull
	ImageSpan createCenteredImageSpan(@NonNull Drawable drawable, int width, int height) {
		drawable.setBounds(0, 0, width, height);

		return new CenteredImageSpan(drawable);
	}

	/**
	 * Is group conversation boolean
	 *
	 * @return the boolean
	 */
	protected boolean isGroupConversation() {
		// The base class treats every entry as one-to-one. Subclasses override this to pick the
		// group settings in the timestamp helpers.
		return false;
	}

	private String formatTimestamp(Date timestamp) {
		Date now = new Date();

		//Common prefix
		StringBuilder dateFormat = new StringBuilder("'" + COMLibApp.getContext().getString(R.string.chat_message_sent) + "'");

		// A timestamp that is not before now gets no day part. For example, a clock slightly ahead
		// on the sender's side yields only the "at" time.
		if (timestamp.before(now)) {
			// dayDelta -1 is labelled yesterday and 0 gets the full weekday name ("cccc"). Any
			// other value prints a date, adding the year only when it differs from the current
			// one.
			int dayDelta = AppUtils.compareDates(timestamp, now);

			//yesterday
			if (dayDelta == -1) {
				dateFormat.append(" '" + COMLibApp.getContext().getString(R.string.chat_message_yesterday) + "'");
			} else if (dayDelta == 0) {
				dateFormat.append(" cccc");
			} else { //on a day
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(now);
				int currentYear = calendar.get(Calendar.YEAR);

				calendar.setTime(timestamp);
				int timestampYear = calendar.get(Calendar.YEAR);

				if (timestampYear == currentYear) {
					dateFormat.append(" '" + COMLibApp.getContext().getString(R.string.chat_message_on) + "' dd/MM");
				} else {
					dateFormat.append(" '" + COMLibApp.getContext().getString(R.string.chat_message_on) + "' dd/MM/yyyy");
				}
			}
		}
		//at [hour]
		if (DateFormat.is24HourFormat(COMLibApp.getContext())) {
			dateFormat.append(" '" + COMLibApp.getContext().getString(R.string.chat_message_at) + "' HH:mm");
		} else {
			dateFormat.append(" '" + COMLibApp.getContext().getString(R.string.chat_message_at) + "' hh:mm aa");
		}

		// Translated words sit between single quotes in the pattern so SimpleDateFormat copies
		// them rather than reading their letters as fields. For example, a same-year date in
		// 24-hour mode builds: '<sent>' '<on>' dd/MM '<at>' HH:mm.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat.toString(), Locale.getDefault());
		sdf.setTimeZone(TimeZone.getDefault());
		return sdf.format(timestamp);
	}

	/**
	 * Resolve bot uri to Chatbot and sets the bot avatar
	 */
	@androidx.annotation.UiThread
	public final void setBotAvatarIfNeeded(@NonNull ImageView avatarImage, @NonNull FontTextView botIconTextView) {
		//if current message is highlighted, should show avatar
		if (!selected && highlighted) {
			// Assumes historyEntry is a HistoryEntryData carrying a ChatbotMessage; any other
			// entry type fails the cast.
			Chatbot chatbot = ChatbotsUtils.getChatbotForUri(((ChatbotMessage)((HistoryEntryData)historyEntry).getData()).getBotUri());
			setBotAvatar(avatarImage, botIconTextView, chatbot);
		} else {
			avatarImage.setVisibility(View.INVISIBLE);
			botIconTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the bot avatar, in case a Chatbot is already present
	 */
	@androidx.annotation.UiThread
	public final void setBotAvatarAnnotated(@NonNull final ImageView avatarImage,
	                              @NonNull final FontTextView botIconTextView,
	                              @Nullable final Chatbot chatbot) {
		if (!selected && highlighted) {
			setBotAvatar(avatarImage, botIconTextView, chatbot);
		} else {
			avatarImage.setVisibility(View.INVISIBLE);
			botIconTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the bot avatar
	 */
	@androidx.annotation.UiThread
	private void setBotAvatar(@NonNull final ImageView avatarImage,
	                          @NonNull final FontTextView botIconTextView,
	                          @Nullable final Chatbot chatbot) {
		avatarImage.setVisibility(View.VISIBLE);
		botIconTextView.setVisibility(View.VISIBLE);
		ListItemModel.Builder modelBuilder = new ListItemModel.Builder();
		modelBuilder.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarBotPlaceholder));
		modelBuilder.setTitleRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarBotErrorPlaceholder));
		// With no chatbot the URL is empty, so the loader falls back to the placeholders set
		// above.
		modelBuilder.setKey(chatbot == null ? "" : chatbot.getIcon());
		modelBuilder.setImageView(avatarImage);
		ListItemModel listItemModel = modelBuilder.build();
		ImageLoader.getInstance().display(listItemModel);

		avatarImage.setOnClickListener(new ChatbotOpenClickListener(this));

		int chatTextColor = getTextColor();
		ChatbotUsernameResolver.ChatbotLookup chatbotLookup = new ChatbotUsernameResolver.ChatbotLookup();
		chatbotLookup.setChatbot(chatbot);
		String botName = ChatbotUsernameResolver.getUsername(chatbotLookup);
		botIconTextView.setText(highlightSequence(StringFormatter.foregroundColor(botName, chatTextColor)));
	}

	/**
	 * Builds the sender text for the given uri.
	 *
	 * @param uri URI
	 * @return the sender text
	 */
	protected CharSequence buildSenderText(URI uri) {
		URI resolvedUri = resolveParticipantUri(uri);
		CallerNameFormatter.Builder builder = new CallerNameFormatter.Builder();
		builder.setStyle(StringFormatter.FormatStyle.BOLD_ITALIC);
		builder.setApplyStyle(true);
		builder.setUri(resolvedUri);
		return CallerNameFormatter.format(builder);
	}

	public void bindBalloonListeners(MessageEntryBalloonContainerView balloon) {
		if (balloon == null) {
			return;
		}
		balloon.setMessageEntryContainerClickListener(createContainerClickListener());
		// The balloon copies the current action-mode flag on each bind, so it has to be rebound
		// when action mode changes.
		balloon.setIsActionModeActive(chatScreen.isActionModeActive());
	}

	private MessageEntryBalloonContainerView.BalloonListener createContainerClickListener() {
		return new MessageBalloonListener(this);
	}

	@androidx.annotation.UiThread
	public void bindContainerListeners(@NonNull ChatMessageContainerView container) {
		container.setClickListener(createChatMessageClickListener());
		container.setIsActionModeActive(chatScreen.isActionModeActive());
	}

	@Nullable
	private ChatMessageContainerView.ClickListener createChatMessageClickListener() {
		return new ContainerListener(this);
	}

	protected void setGroupSenderName(TextView sender, URI uri) {
		if (sender == null) {
			return;
		}
		// Only group chats show a sender name; in other screens the view is left as it is.
		if (!(chatScreen instanceof GroupChatFragment)) {
			return;
		}
		sender.setText(StringFormatter.foregroundColor(buildSenderText(uri),
		                                               CompatibilityUtils.getColorCompat(ThemeAttributes.INSTANCE.getResourceId(R.attr.groupChatContactNameColor))));
		sender.setVisibility(View.VISIBLE);
		sender.setOnLongClickListener(createLongClickListener(uri));
	}

	/**
	 * Sets the highlighted message text and starts the auto detection of any possible links.
	 *
	 * @param tv      the text view
	 * @param message the message to process
	 */
	@androidx.annotation.UiThread
	private void setTextLinkified(@NonNull TextView tv, @NonNull String message) {
		// Skipped when no holder is attached yet.
		if (getHolder() == null) {
			return;
		}

		tv.setText(highlightText(message));
		tv.setMovementMethod(LongPressLinkMovementMethod.getInstance());
		setTextStyle(tv);
	}

	@androidx.annotation.UiThread
	protected void setTextStyle(@NonNull TextView tv) {
		Linkifier.linkifyTextView(tv, 7, new LinkifyClickListener(this));
	}

	@NonNull
	ColorLinkSpan createBotTextStyle(@NonNull Chatbot chatbot) {
		int color = ChatBalloonCache.INSTANCE.getBubbleColor(isFirstInGroup());
		ColorStateList colorStateList = ContextCompat.getColorStateList(COMLibApp.getContext(), color);
		int normalColor = colorStateList.getDefaultColor();
		// The pressed color comes from the state list, with 0 as the fallback when it has no
		// pressed entry.
		int pressedColor = colorStateList.getColorForState(new int[]{android.R.attr.state_pressed}, 0);
		return new ChatActionClickListener(this, chatbot.getNickname(), normalColor, pressedColor, chatbot);
	}

	@androidx.annotation.UiThread
	final void loadBotLabel(@NonNull TextView botLabel, @NonNull String title, @NonNull String botUri, @NonNull MediaType mediaType) {
		// The chatbot lookup is asynchronous, and MediaStatusListener fills botLabel when it
		// answers.
		ChatbotsManager.getInstance().getChatbotApi().getChatbot(botUri, new MediaStatusListener(this, botLabel, title, mediaType));
	}

	@androidx.annotation.UiThread
	void loadBotAvatarChip(@NonNull TextView avatarView, @NonNull String title,
			@NonNull Chatbot chatbot, @NonNull MediaType mediaType) {
		// Skipped when no holder is attached, since the fetch result would have no view to update.
		if (getHolder() == null) {
			return;
		}
		int previewIconSize = COMLibApp.getContext().getResources().getDimensionPixelSize(R.dimen.bots_avatar_chip_size);

		ListItemModel.Builder modelBuilder = new ListItemModel.Builder();
		modelBuilder.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarBotPlaceholder));
		modelBuilder.setTitleRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarBotErrorPlaceholder));
		modelBuilder.setKey(chatbot.getIcon());
		modelBuilder.setStyle(new ImageSize(previewIconSize, previewIconSize));
		modelBuilder.setListener(new BotImageTextCallback(this, previewIconSize, chatbot, title, mediaType, avatarView));
		ListItemModel listItemModel = modelBuilder.build();
		ImageLoader.getInstance().fetch(listItemModel);
	}
}
