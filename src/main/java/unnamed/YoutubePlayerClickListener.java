/*
 * On a share click, opens the YouTube player with the stored share text from the activity of the
 * entry's chat screen.
 */
package unnamed;

import android.view.View;

import com.calmetra.wmc.social.SocialInviteUtils;

/**
 * Click listener for the share button
 */
class YoutubePlayerClickListener implements View.OnClickListener {

    final MessageEntryYoutubeIncoming owner;

    final String shareText;

    YoutubePlayerClickListener(MessageEntryYoutubeIncoming owner, String shareText) {
        this.owner = owner;
        this.shareText = shareText;
    }

    @Override
    public void onClick(View view) {
        androidx.fragment.app.Fragment fragment = owner.chatScreen;
        // With no chat screen attached, the click is ignored.
        if (fragment == null) {
            return;
        }
        SocialInviteUtils.openYoutubePlayer(fragment.getActivity(), shareText);
    }
}
