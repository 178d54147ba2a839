/*
 * Click listener that opens the captured URI in a YouTube player, using the activity of the view
 * holder's chat screen.
 */
package unnamed;

import android.view.View;

import com.calmetra.wmc.social.SocialInviteUtils;

class ContactClickListener implements View.OnClickListener {
    final YoutubeOutgoingMessageEntry hView;
    final String contactUri;

    ContactClickListener(YoutubeOutgoingMessageEntry viewHolder, String str) {
        this.hView = viewHolder;
        this.contactUri = str;
    }

    @Override
    public void onClick(View view) {
        androidx.fragment.app.Fragment fragment = this.hView.chatScreen;
        // The chat screen is read at click time, so a holder without one ignores the click.
        if (fragment != null) {
            SocialInviteUtils.openYoutubePlayer(fragment.getActivity(), this.contactUri);
        }
    }
}
