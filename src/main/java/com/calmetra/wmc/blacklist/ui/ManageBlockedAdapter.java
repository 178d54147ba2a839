/*
 * Renders the blocklist rows in a RecyclerView: section headers (type 0) are bound to a title view
 * and contact rows (type 1) to an avatar and a display name. The whole list is replaced by
 * submitContacts, which takes a BlacklistState's items and replays its precomputed diff, or clears
 * everything on null. Contact avatars go through the protocol's avatar loader, while chatbot rows
 * go through ImageLoader with an optional circular bitmap. Clicks are not handled here; every
 * contact row gets the listener from the click handler, which must be set before rows are created.
 */
package com.calmetra.wmc.blacklist.ui;

import android.graphics.Bitmap;
import android.graphics.CornerPathEffect;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.components.recyclerview.UiThreadAdapter;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.ImageSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AvatarControllerParams;
import unnamed.BlacklistContactItem;
import unnamed.BlacklistSectionItem;
import unnamed.BlacklistState;
import unnamed.Chatbot;
import unnamed.CircularPathFactory;
import unnamed.ContactItemBase;
import unnamed.ImageLoader;
import unnamed.ItemClickHandler;
import unnamed.ListItemModel;
import unnamed.PathBitmapDrawable;
import unnamed.ProtocolSelector;
import unnamed.ShapeItem;

/**
 * Adapter responsible for the contacts list.
 */
public class ManageBlockedAdapter extends UiThreadAdapter<RecyclerView.ViewHolder> {

	/**
	 * Used as the title of the circular shape item built for bot avatars.
	 */
	private final String logTag = "ManageBlockedAdapter";

	/**
	 * Current rows, indexed directly by position when binding; within this class the list is only
	 * replaced by submitContacts and never edited.
	 */
	private List<ContactItemBase> items;
	/**
	 * One avatar size, taken from the contact avatar width and height, used for contact pictures
	 * and bot shapes alike.
	 */
	private ImageSize imageConfig;
	/**
	 * Supplies the listener attached to each contact row. It must be set before the first contact
	 * holder is created, because onCreateViewHolder calls it without a null check.
	 */
	private ItemClickHandler clickHandler;

	//**********************************************************************************************
	// CONSTRUCTORS
	//**********************************************************************************************

	public ManageBlockedAdapter() {
		items = new ArrayList<>();
		imageConfig = new ImageSize(ContactUtils.AVATAR_WIDTH, ContactUtils.AVATAR_HEIGHT);
	}

	//**********************************************************************************************
	// PUBLIC METHODS
	//**********************************************************************************************

	public void setClickHandler(ItemClickHandler itemClickHandler) {
		this.clickHandler = itemClickHandler;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The item's own type drives holder creation: 0 yields a separator holder and any other
		// value yields a contact holder.
		return items.get(position).getItemType();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ContactItemBase item = items.get(position);

		// Types other than 0 and 1 are left unbound.
		switch (item.getItemType()) {
			case 0: { // section header
				bindSeparator((SeparatorViewHolder) holder, (BlacklistSectionItem) item);
				break;
			}
			case 1: { // contact row
				bindContact((ContactViewHolder) holder, (BlacklistContactItem) item);
				break;
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder;

		switch (viewType) {
			case 0: {
				View separatorView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_row_separator_blocked, parent, false);
				viewHolder = new SeparatorViewHolder(separatorView);
				break;
			}
			default: {
				View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_row_blocked, parent, false);
				viewHolder = new ContactViewHolder(contactView);
				viewHolder.itemView.setClickable(true);
				// All contact rows share one listener, which has to work out the row from the
				// clicked view itself.
				viewHolder.itemView.setOnClickListener(clickHandler.getClickListener());
				break;
			}
		}

		return viewHolder;
	}

	public void submitContacts(BlacklistState state) {
		if (state != null) {
			// The items are swapped in before the diff is dispatched, so that the notifications it
			// sends refer to positions in the new list.
			items = state.getItems();
			state.getDiffResult().dispatchUpdatesTo(this);

		} else {
			// A null state, which the view model posts during a forced reload, empties the list
			// with a full refresh instead of a diff.
			items = Collections.emptyList();
			safeNotifyDataSetChanged();
		}
	}

	//**********************************************************************************************
	// PRIVATE METHODS
	//**********************************************************************************************

	private void bindSeparator(SeparatorViewHolder holder, BlacklistSectionItem separator) {
		holder.letterView.setText(separator.getTitle());
	}

	private void bindContact(ContactViewHolder holder, BlacklistContactItem contact) {
		if (contact.hasBotDetails()) {
			loadBotAvatar(holder.pictureView, contact.getBotInfo().getUri());
		} else {
			// The blocked flag is passed as the presence switch, so presence is requested only for
			// blocked contacts.
			loadContactPicture(holder.pictureView, contact.getContactId(), contact.isBlocked());
		}
		holder.nameView.setText(contact.getDisplayName());
	}

	private void loadContactPicture(ImageView imageView, long contactId, boolean showPresence) {
		AvatarControllerParams.Builder builder = new AvatarControllerParams.Builder();
		builder.setImageView(imageView);
		builder.setContactId(contactId);
		builder.setShowGroup(false);
		builder.setShowPresence(showPresence);
		builder.setAvatarSize(imageConfig);
		builder.setBorderless(true);

		// Loading is handed to whichever protocol ProtocolSelector returns, once the builder is
		// configured as borderless, without group styling, at the adapter's avatar size.
		ProtocolSelector.getProtocol().loadAvatar(builder.build());
	}

	private void loadBotAvatar(ImageView view, URI uri) {
		Chatbot chatbot = ChatbotsUtils.getChatbotForUri(uri);

		ListItemModel.Builder builder = new ListItemModel.Builder();
		builder.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarBotPlaceholder));
		builder.setTitleRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarBotErrorPlaceholder));
		// The image key falls back to an empty string when no chatbot is found for the URI.
		builder.setKey(chatbot != null ? chatbot.getIcon() : "");
		builder.setImageView(view);

		Bitmap bitmap = ChatbotsUtils.getChatIconBitmap(uri);
		// When an icon bitmap exists it is clipped to a circle at avatar size and passed as the
		// only secondary item; otherwise only the placeholder and error resources are set.
		if (bitmap != null) {
			// Create a shape item for the avatar image
			Path path = CircularPathFactory.createPath((float) imageConfig.getWidth(), (float) imageConfig.getHeight());
			CornerPathEffect pathEffect = CircularPathFactory.createCornerPathEffect(imageConfig.getWidth(), imageConfig.getHeight());
			final ShapeItem shapeItem = new PathBitmapDrawable(path, bitmap, pathEffect);
			shapeItem.setTitle(logTag);

			List<ShapeItem> secondaryItems = new ArrayList<>(1);
			secondaryItems.add(shapeItem);
			builder.setSecondaryItems(secondaryItems);
		}

		ImageLoader.getInstance().load(builder.build());
	}

	//**********************************************************************************************
	// VIEW HOLDERS
	//**********************************************************************************************

	private static class SeparatorViewHolder extends RecyclerView.ViewHolder {
		FontTextView letterView;

		SeparatorViewHolder(View itemView) {
			super(itemView);
			letterView = itemView.findViewById(R.id.tv_contact_list_letter);
		}
	}

	private static class ContactViewHolder extends RecyclerView.ViewHolder {
		ImageView pictureView;
		TextView nameView;

		ContactViewHolder(View itemView) {
			super(itemView);
			pictureView = itemView.findViewById(R.id.iv_contact_picture);
			nameView = itemView.findViewById(R.id.tv_contact_name);
		}
	}

}
