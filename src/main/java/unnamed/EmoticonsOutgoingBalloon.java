/*
 * Presents an outgoing emoticon message as a chat balloon in a RecyclerView. createViewHolder
 * inflates the right-side emoticon layout and caches its views in OutgoingEmoticonsViewHolder.
 * bindContent then reads the call-composer transfer behind the history entry and fills in the
 * time, SIM icon, subject text and click handling. The avatar, status and time accessors return
 * null while no holder is attached.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.MessageEntryBalloonContainerView;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.utils.AppUtils;

import java.util.Date;

public class EmoticonsOutgoingBalloon<T extends EmoticonsOutgoingBalloon.OutgoingEmoticonsViewHolder>
    extends MessageEntryPresenter<T> {

  public EmoticonsOutgoingBalloon(ChatBaseFragment fragment, HistoryEntry historyEntry) {
    super(fragment, historyEntry);

    logTag = "MessageEntryEmoticonsOutgoing";
  }

  /** Creates a new view holder from the given parent. */
  public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
    View root = inflater.inflate(R.layout.chat_balloon_right_emoticons, parent, false);
    return new OutgoingEmoticonsViewHolder(root);
  }

  @Override
  public ImageView getAvatarView() {
    // The cast assumes the holder came from createViewHolder. The avatar slot here is the SIM card
    // view.
    OutgoingEmoticonsViewHolder holder = (OutgoingEmoticonsViewHolder) getHolder();
    return holder == null ? null : holder.simCardView;
  }

  @Override
  public ImageView getStatusIcon() {
    OutgoingEmoticonsViewHolder holder = (OutgoingEmoticonsViewHolder) getHolder();
    return holder == null ? null : holder.statusView;
  }

  @Override
  public int getViewType() {
    // RecyclerView uses this number to pick and recycle holders, so it must not clash with another
    // layout's view type in the same adapter.
    return 66;
  }

  @Override
  public Date getDate() {
    return getDisplayTimestamp();
  }

  @Override
  public TextView getTimeView() {
    OutgoingEmoticonsViewHolder holder = (OutgoingEmoticonsViewHolder) getHolder();
    return holder == null ? null : holder.timeView;
  }

  @Override
  protected void bindContent(T holder, int position) {
    // The cast assumes the entry is a HistoryEntryData holding an EnrichedCallingCallComposerFT;
    // any other payload throws ClassCastException.
    EnrichedCallingCallComposerFT ft =
        (EnrichedCallingCallComposerFT) ((HistoryEntryData) historyEntry).getData();

    applyPaddingTop(holder.balloonWrapper);

    // A recycled holder may still run an animation from an earlier binding, so it is cleared.
    // Sound effects are turned off so balloon clicks make no click sound.
    holder.balloonWrapper.setSoundEffectsEnabled(false);
    holder.balloonWrapper.clearAnimation();

    // The selection state follows the holder's current adapter position rather than the position
    // argument.
    setSelectedState(holder.containerView, holder.getAdapterPosition());
    setTextAndVisibility(holder.timeView, formatTimestamp(ft));
    updateSimIcon(holder.simCardView, ft.getPeer());

    bindBalloonListeners(holder.containerView);

    holder.textView.setText(ft.getSubject());
    bindSubjectClick(ft.getSubject(), holder.textView);
  }

  /**
   * Incoming entries use the history timestamp only when the current account has its profile
   * enabled, and the plain timestamp otherwise. Outgoing entries always use the history timestamp.
   * Both are formatted with the lowercase flag set.
   */
  private String formatTimestamp(EnrichedCallingCallComposerFT ft) {
    boolean lowercase = true;
    return ft.isIncoming()
        ? AppUtils.formatTimestamp(
            AccountManager.getInstance().getCurrentAccount().isProfileEnabled()
                ? ft.getHistoryTimestamp()
                : ft.getTimestamp(),
            lowercase)
        : AppUtils.formatTimestamp(ft.getHistoryTimestamp(), lowercase);
  }

  private void bindSubjectClick(String subject, FontTextView textView) {
    // A negative code point means the subject is not a known emoticon. The listener is then
    // cleared explicitly, because a recycled text view may still hold a listener from an earlier
    // emoticon.
    if (EmoticonUtils.getEmoticonCodePoint(subject) < 0) {
      textView.setOnClickListener(null);
    } else {
      textView.setOnClickListener(new ContentClickListener(this, subject));
    }
  }

  public static class OutgoingEmoticonsViewHolder extends RecyclerView.ViewHolder {
    public FontTextView timeView;

    public FontTextView readStatusView;

    public ImageView statusView;

    public ImageView simCardView;

    public FontTextView textView;

    public RelativeLayout balloonWrapper;

    public MessageEntryBalloonContainerView containerView;

    /**
     * The views are looked up once per inflated row, so binding never searches the view tree
     * again.
     */
    public OutgoingEmoticonsViewHolder(View view) {
      super(view);
      balloonWrapper = view.findViewById(R.id.rl_balloon_wrapper);
      timeView = view.findViewById(R.id.tv_message_time);
      statusView = view.findViewById(R.id.tv_message_status);
      simCardView = view.findViewById(R.id.tv_message_sim_card_info);
      containerView = view.findViewById(R.id.ll_message_wrapper);

      textView = view.findViewById(R.id.tv_message_text);

      readStatusView = view.findViewById(R.id.tv_message_read_status);
    }
  }
}
