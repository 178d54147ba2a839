/*
 * Click handler that opens the captured YouTube URL in a player from the owner's chat screen
 * activity.
 */
package unnamed;

import android.view.View;

import com.calmetra.wmc.social.SocialInviteUtils;

class ShareClickListener implements View.OnClickListener {
  final YoutubePreviewItem owner;

  final String youtubeUrl;

  ShareClickListener(YoutubePreviewItem owner, String youtubeUrl) {
    this.owner = owner;
    this.youtubeUrl = youtubeUrl;
  }

  @Override
  public void onClick(View view) {
    YoutubePreviewItem local = this.owner;
    // While the owner has no chat screen, the click is ignored, so getActivity is never called on
    // null.
    if (local.chatScreen == null) {
      return;
    }
    SocialInviteUtils.openYoutubePlayer(owner.chatScreen.getActivity(), this.youtubeUrl);
  }
}
