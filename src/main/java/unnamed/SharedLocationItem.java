/*
 * Shows one shared Location in a location list: the constructor keeps the position as a LatLng
 * along with the sender URI, and bindView fills the row with the sender's name, the inherited
 * subtitle, a checkmark, a badge and an avatar loaded for that sender.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.galsavik.join.R;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.location.ui.BaseLocationFragment;
import com.calmetra.wmc.location.ui.LocationEntryViewHolder;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.UriUtils;

/**
 * Location item showing a shared location and its sender.
 *
 **/
public class SharedLocationItem extends LocationListItem
{
    private URI sender;

    public SharedLocationItem(BaseLocationFragment fragment, Location location)
    {
        super(fragment);
        this.latLng = new LatLng(location.getLatitude(), location.getLongitude());
        this.sender = location.getFrom();
        // An invalid sender is replaced by the URI at index 0 from UriManager, which is the same
        // URI bindView compares against, so such items show the R.string.location_me title.
        if (!UriUtils.isValidUri(this.sender))
        {
            this.sender = UriManager.getInstance().getUri(0);
        }
    }

    @Override
    public void bindView(LocationEntryViewHolder holder, int position)
    {
        //Sender name
        if (UriUtils.isEqualUri(UriManager.getInstance().getUri(0), this.sender))
        {
            // The title is recomputed on every bind rather than cached in the constructor.
            this.title = this.fragment.getString(R.string.location_me);
        }
        else
        {
            CallerNameFormatter.Builder builder = new CallerNameFormatter.Builder();
            builder.setUri(this.sender);
            builder.setContact(ContactUtils.getContactByUri(this.sender));
            CharSequence senderName = CallerNameFormatter.format(builder);
            this.title = senderName.toString();
        }
        bindTitle(holder, this.title);
        bindSubtitle(holder, this.subtitle);

        //Sender avatar
        AvatarControllerParams.Builder builder = new AvatarControllerParams.Builder();
        builder.setImageView(holder.iconView);
        builder.setShape(AvatarShape.fromAttr(R.attr.chat_avatar_style));
        builder.setType(AvatarDefaults.fromAttr(R.attr.chat_avatar_style));
        builder.addContact(this.sender);
        AvatarControllerParams avatarParams = builder.build();
        // Avatar loading is handed to the protocol returned by ProtocolSelector, and both the
        // shape and the default type are read from the chat_avatar_style attribute.
        ProtocolSelector.getProtocol().loadAvatar(avatarParams);

        bindCheckmark(holder, position);
        bindBadge(holder, -1, 8);
    }

    public URI getSender()
    {
        return sender;
    }

    @Override
    public int getViewType()
    {
        return 4;
    }
}
