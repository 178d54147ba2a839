/*
 * Renders the current account's profile card in settings from its PresenceData: name, picture,
 * availability icon, resolved location address and mood. The class acts as its own click listener
 * for the mood text and the whole container, and both open the profile screen through
 * NavigationUtils.openMyProfile. The address is resolved asynchronously; the callback drops the
 * result when the fragment is no longer visible and otherwise updates the view on the UI thread.
 * Building the view also turns off the host activity toolbar's elevation.
 */
package com.calmetra.wmc.settings.ui;

import android.graphics.Bitmap;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.location.LocationManager;
import com.calmetra.wmc.settings.ICustomLayoutSettingProvider;
import unnamed.TextStyle;
import com.calmetra.wmc.themes.AttributeManager;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.NavigationUtils;
import com.calmetra.wmc.utils.ProvisioningSettings;

import androidx.annotation.Keep;
import unnamed.LocationCallback;

@Keep
public class SettingMyProfile implements OnClickListener, ICustomLayoutSettingProvider {

    private Fragment fragment;

    @Keep
    public SettingMyProfile(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(ViewGroup parent, TextStyle setting) {
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.settings_my_profile, parent, false);
        bindProfile(view);
        return view;
    }

    private void bindProfile(View view) {
        // Presence values are read once here, when the view is built.
        final PresenceData data = AccountManager.getInstance().getAccount().getPresenceData();

        // Remove the elevation shadow from the main toolbar
        CustomToolbar toolbar = (CustomToolbar) fragment.getActivity().findViewById(R.id.toolbar);
        // findViewById returns null when the activity layout has no toolbar, in which case the
        // elevation step is skipped.
        if (toolbar != null) {
            toolbar.setElevation(false);
        }

        // Update name
        String name = data.getName();
        // Whitespace-only names also fall back; for example, "  " trims to empty and the localized
        // "me" string is shown instead.
        if (name == null || TextUtils.isEmpty(name.trim())) {
            name = fragment.getString(R.string.myprofile_setting_me);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(name);

        // Update picture
        Bitmap picture;
        String profilePictureFilePath = ProvisioningSettings.getInstance().getProfilePicturePath();
        // A provisioned profile picture path takes priority over the picture held in the presence
        // data.
        if (profilePictureFilePath != null) {
            picture = BitmapUtils.decode(new FileStorePath(profilePictureFilePath));
        } else {
            picture = BitmapUtils.decode(data.getPicture());
        }
        final ImageView picView = (ImageView) view.findViewById(R.id.iv_my_profile_picture);

        // The empty listener makes the picture consume taps, so they don't reach the container's
        // listener that opens the profile.
        picView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on the picture are consumed without any action
            }
        });

        // Each branch clears the other resource, so only the decoded bitmap or the theme's default
        // picture shows, never both.
        if (picture != null) {
            picView.setImageBitmap(picture);
            picView.setBackgroundResource(0);
        } else {
            picView.setImageResource(0);
            picView.setBackgroundResource(AttributeManager.INSTANCE.getAttributeId(R.attr.myProfileDefaultPicture));
        }

        // Update presence state
        ImageView state = (ImageView) view.findViewById(R.id.iv_status);
        // Availability 0 and 2 share the available icon and 1 uses the busy icon; any other value
        // hides the icon.
        switch (data.getAvailability()) {
            case 0:
            case 2:
                state.setImageResource(AttributeManager.INSTANCE.getAttributeId(R.attr.myProfileStateAvailable));
                state.setVisibility(View.VISIBLE);
                break;
            case 1:
                state.setImageResource(AttributeManager.INSTANCE.getAttributeId(R.attr.myProfileStateBusy));
                state.setVisibility(View.VISIBLE);
                break;
            default:
                state.setVisibility(View.GONE);
                break;
        }

        // Update location
        final TextView locationView = (TextView) view.findViewById(R.id.tv_location);
        LocationManager.getInstance().resolveAddress(data.getLocation().getLatitude(),
                data.getLocation().getLongitude(), new LocationCallback() {
                    @Override
                    public void onLocationResolved(final String address, String searchArea, String searchUri) {
                        // The result can arrive after the fragment is hidden or detached;
                        // returning early avoids touching its activity then.
                        if (!fragment.isVisible()) {
                            return;
                        }

                        // Views are updated through runOnUiThread, whatever thread the callback
                        // runs on; an empty address hides the location line.
                        fragment.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(address)) {
                                    locationView.setVisibility(View.VISIBLE);
                                    locationView.setText(address);
                                } else {
                                    locationView.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                });

        // Update status

        TextView statusView = (TextView) view.findViewById(R.id.tv_mood);
        final String status = data.getMood();
        // An empty or null mood hides the line instead of showing blank text.
        if (!TextUtils.isEmpty(status)) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(status);
        } else {
            statusView.setVisibility(View.GONE);
        }
        // Both the mood text and the container route to onClick below.
        statusView.setOnClickListener(this);
        view.findViewById(R.id.rl_container).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every view that has this object as its listener opens the profile screen, whichever view
        // was tapped.
        NavigationUtils.openMyProfile(fragment);
    }
}
