package com.calmetra.wmc.contacts;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.ViewCache;

import java.util.ArrayList;

import unnamed.AvatarControllerParams;
import unnamed.AvatarDefaults;
import unnamed.AvatarShape;
import unnamed.Contact;
import unnamed.ProtocolSelector;
import unnamed.UiLog;

/**
 * Adapter used to display the contacts found
 */
public class FastContactsAdapter extends BaseAdapter {

    /**
     * Contacts array list
     */
    private ArrayList<Contact> contacts;

    /**
     * Inflater used to show layout
     */
    private LayoutInflater inflater;

    /**
     * Indicates if the RCS status indicator must be shown
     */
    private boolean showRcsStatus;

    /**
     * Fragment used by the adapter
     */
    private androidx.fragment.app.Fragment fragment;

    /**
     * Constructor
     *
     * @param fragment fragment used by the adapter
     * @param contacts Contacts that will be presented in dialog
     */
    public FastContactsAdapter(androidx.fragment.app.Fragment fragment, ArrayList<Contact> contacts) {
        this.fragment = fragment;
        this.contacts = contacts;
        // The fragment must be attached when the adapter is built, because the inflater comes from
        // its activity.
        this.inflater = this.fragment.getActivity().getLayoutInflater();
        // Set to true here and never changed in this class, so the status icon is always updated.
        this.showRcsStatus = true;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Contact getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        // A recycled row is reused; only a null view is inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.fast_contacts_discovery_contact, parent, false);
        }
        final Contact item = getItem(pos);
        // A null contact is logged and its row is left without contact data.
        if (item == null) {
            UiLog.warnMessage("FastContactDiscoveryAdapter", "getView | Invalid contact item found. " +
                    "Contact item won't be shown");
            return view == null ? inflater.inflate(R.layout.null_item, null) : view;
        }
        // Reference to display name type
        int displayNameType =
                PreferencesProvider.getDefaultPreferences().getDisplayNameType();
        // Pick the name for the display name type, falling back to the display name
        String name;
        // Type 0 or a missing alternative name gives the display name, and type 1 gives the
        // alternative name. Any other type gives an empty name; for example, type 2 with both
        // names set shows "".
        if (displayNameType == 0 || TextUtils.isEmpty(item.getAlternativeDisplayName())) {
            name = item.getDisplayName();
        } else if (displayNameType == 1) {
            name = item.getAlternativeDisplayName();
        } else {
            name = "";
        }
        ((TextView) ViewCache.findCachedView(view, R.id.tv_contact_name)).setText(name);

        // Check if RCS status is available
        if (showRcsStatus) {
            // Verify if the contact has at least one capable number
            boolean hasCapability = ContactUtils.hasCapableNumber(item);
            // The status icon is hidden unless the contact has at least one capable number.
            ViewCache.findCachedView(view, R.id.iv_contact_rcse_status).setVisibility(
                    hasCapability ? View.VISIBLE : View.GONE);
        }

        // Get profile picture view
        ImageView profilePicView = (ImageView) ViewCache.findCachedView(view, R.id.iv_contact_picture);

        // Build parameters that will be applied to profile picture
        AvatarControllerParams.Builder builder = new AvatarControllerParams.Builder();
        builder.setImageView(profilePicView);
        builder.setShape(AvatarShape.fromAttr(R.attr.contact_avatar_style));
        builder.setType(AvatarDefaults.fromAttr(R.attr.contact_avatar_style));
        builder.setPlaceholderSize(ThemeAttributes.INSTANCE
                .getResourceId(R.attr.avatarDefaultPlaceholderContactProfile));
        // The avatar is keyed by contact id and reloaded on every bind, since recycled rows keep
        // the previous contact's image.
        builder.setContactId(item.getId());
        AvatarControllerParams params = builder.build();

        // Update the contact pictures
        ProtocolSelector.getProtocol().loadAvatar(params);
        return view;
    }
}
