package unnamed;

import android.view.View;

import com.calmetra.wmc.social.SocialInviteUtils;

class ShareClickListener implements View.OnClickListener {
  final ShareFragment owner;

  final String youtubeUrl;

  ShareClickListener(ShareFragment owner, String youtubeUrl) {
    this.owner = owner;
    this.youtubeUrl = youtubeUrl;
  }

  @Override
  public void onClick(View view) {
    ShareFragment local = this.owner;
    // Clicks that arrive after the fragment is gone are ignored, so getActivity is never called on
    // null.
    if (local.fragment == null) {
      return;
    }
    SocialInviteUtils.openYoutubePlayer(owner.fragment.getActivity(), this.youtubeUrl);
  }
}
