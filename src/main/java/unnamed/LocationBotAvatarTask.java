/*
 * Sets the bot avatar and contact name on a location message's view holder for the given chatbot,
 * with the fragment passed to FragmentSafeRunnable.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class LocationBotAvatarTask extends FragmentSafeRunnable {
  final LocationMessageEntry entry;
  final Chatbot chatbot;

  LocationBotAvatarTask(LocationMessageEntry entry, BaseFragment fragment, Chatbot chatbot) {
    super(fragment);
    this.entry = entry;
    this.chatbot = chatbot;
  }

  @Override
  public void runOnFragment() {
    LocationMessageEntry.LocationViewHolder holder = this.entry.getHolder();
    // Without a holder there are no views to update, so the call is skipped.
    if (holder != null) {
      this.entry.setBotAvatarAnnotated(holder.avatarView, holder.contactNameView, this.chatbot);
    }
  }
}
