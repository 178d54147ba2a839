/*
 * Click handler that opens the YouTube player for the stored URI in the activity of the entry's
 * chat screen fragment. The fragment is read at click time; when it is null the click does
 * nothing.
 */
package unnamed;

import android.view.View;

import com.calmetra.wmc.social.SocialInviteUtils;

class ContactClickListener implements View.OnClickListener {
    final YoutubeOutgoingMessageEntry hView;
    final String contactUri;

    ContactClickListener(YoutubeOutgoingMessageEntry viewHolder, String contactUri) {
        this.hView = viewHolder;
        this.contactUri = contactUri;
    }

    @Override
    public void onClick(View view) {
        androidx.fragment.app.Fragment fragment = this.hView.chatScreen;
        if (fragment != null) {
            SocialInviteUtils.openYoutubePlayer(fragment.getActivity(), this.contactUri);
        }
    }
}
