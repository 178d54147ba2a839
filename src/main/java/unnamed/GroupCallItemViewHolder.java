package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.components.font.FontEllipsizingTextView;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ContactUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * View holder used to render a list item containing a call history info
 */
public final class GroupCallItemViewHolder extends CallLogViewHolder {

    /**
     * @param listener The item action listener
     * @param view     The view in which the item was inflated
     */
    public GroupCallItemViewHolder(ItemActionListener listener, View view) {
        super(listener, view);
    }

    /**
     * The base binding runs first, then the avatar and the participants line.
     */
    @Override
    public void bind(CallLogItem item) {
        super.bind(item);
        bindAvatar(item);
        bindExtraInfo(item);
    }

    private void bindAvatar(final CallLogItem item) {
        View holderView = this.getContainerView();
        // Without participants, fall back to the default conference avatar
        int placeholderType = item.getParticipants()
                                  .isEmpty()
                              ? ThemeAttributes.INSTANCE.getResourceId(R.attr.drawableDefaultConferenceAvatar)
                              : 0;
        AvatarControllerParams.Builder builder = new AvatarControllerParams.Builder();
        builder.setImageView((ImageView) holderView.findViewById(ViewIds.iv_avatar));
        builder.setShape(AvatarShape.fromAttr(R.attr.chat_avatar_style));
        builder.setType(AvatarDefaults.fromAttr(R.attr.chat_avatar_style));
        // The placeholder is 0 whenever the item has participants.
        builder.setPlaceholderSize(placeholderType);
        builder.setContacts(item.getParticipants());
        builder.setAvatarSize(CallLogItemConfig.Companion.getAvatarSize());
        builder.setBorderless(true);
        // Only selected items get group display and the check mark processor; unselected items
        // keep the builder defaults.
        if (item.isSelected()) {
            builder.setShowGroup(true);
            builder.addExtraPeer(CallLogItemConfig.Companion.getAvatarCheckMarkProcessor());
        }
        AvatarControllerParams controllerParams = builder.build();
        ProtocolSelector.getProtocol()
                .loadAvatar(controllerParams);
    }

    /**
     * Bind the extra participants of the group call (if the item is one)
     *
     * @param item The call log item containing the information
     */
    private void bindExtraInfo(final CallLogItem item) {
        View holderView = this.getContainerView();
        // Both branches set the visibility, so a reused view never keeps the previous item's
        // state.
        if (item.getParticipants()
                    .size() == 0) {
            FontEllipsizingTextView participantsTextView = holderView.findViewById(ViewIds.tv_extra_info);
            participantsTextView.setVisibility(View.GONE);
        } else {
            Collection<String> names = new ArrayList<>();
            for (URI uri : item.getParticipants()) {
                // The contact display name is preferred. The URI username is used when no contact
                // is found or the contact has no display name.
                Contact contact = ContactUtils.getContactByUri(uri);
                String name = contact == null ? null : contact.getDisplayName();
                names.add(name == null
                                   ? uri.getUsername()
                                   : name);
            }
            FontEllipsizingTextView participantsTextView = holderView.findViewById(ViewIds.tv_extra_info);
            participantsTextView.setVisibility(View.VISIBLE);
            participantsTextView = holderView.findViewById(ViewIds.tv_extra_info);
            // Names keep the participant order and are separated by ", ", e.g. a contact name
            // followed by a raw username.
            participantsTextView.setText(TextUtils.join(", ", names));
            // Ellipsize the participants list at the end
            participantsTextView = holderView.findViewById(ViewIds.tv_extra_info);
            participantsTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
