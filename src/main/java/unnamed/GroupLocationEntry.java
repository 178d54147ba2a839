/*
 * A chat list entry for a location message in a group conversation. Its date is the entry
 * timestamp, and it always reports itself as a group conversation. bindContent adds to the base
 * binding: it sets the bubble's mask color from the sender's SIP type and then either hides the
 * sender avatar and name while the entry is selected, or restores them and loads the sender's
 * avatar and name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.Location;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.font.FontTextView;

import java.util.Date;

/**
 * Represents the group location view in the chat screen list.
 */
public class GroupLocationEntry extends ChatLocationEntry<GroupLocationEntry.LocationViewHolder> {
    public GroupLocationEntry(ChatBaseFragment chatscreen, HistoryEntry historyEntry) {
        super(chatscreen, historyEntry);
        logTag = "MessageEntryGroupLocation";
    }

    @Override
    public Date getDate() {
        return getEntryTimestamp();
    }

    @Override
    public int getViewType() {
        return 35;
    }

    @Override
    protected boolean isGroupConversation() {
        return true;
    }

    /**
     * Creates the view holder for a group location entry.
     */
    public static RecyclerView.ViewHolder createViewHolder(final LayoutInflater inflater, final ViewGroup parent) {
        // The view is inflated with attachToRoot false because the RecyclerView attaches item
        // views itself.
        final View ui =
                inflater.inflate(R.layout.group_chat_balloon_left_location, parent, false);

        return new LocationViewHolder(ui);
    }

    @Override
    public void bindContent(LocationViewHolder holder, int position) {
        super.bindContent(holder, position);

        // The history entry is expected to be a HistoryEntryData that carries a Location; any
        // other type fails with a ClassCastException.
        Location location = (Location) ((HistoryEntryData) historyEntry).getData();
        final int sipType = chatScreen.getUsernameSipType(location.getFrom());
        applyMaskColor(holder.messageWrapper, sipType);

        // While the entry is selected, the avatar is made invisible and given zero height so it
        // takes no vertical space, and the sender name is removed.
        if (selected) {
            holder.avatar.setVisibility(View.INVISIBLE);
            holder.contactName.setVisibility(View.GONE);
            holder.avatar.getLayoutParams().height = 0;
        } else {
            // The height is reset on every unselected bind because a recycled holder may still
            // have the zero height left by an earlier selected bind.
            holder.avatar.getLayoutParams().height =
                    COMLibApp.getContext().getResources().
                            getDimensionPixelSize(R.dimen.chat_group_avatar_height);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.contactName.setVisibility(View.VISIBLE);
            loadAvatar(holder.avatar, location.getFrom());
            setGroupSenderName(holder.contactName, location.getFrom());
        }
    }

    /**
     *  Location view holder class to hold the information of a group location entry.
     *
     */
    public static class LocationViewHolder extends ViewHolder {

        public ImageView avatar;
        public FontTextView contactName;
        public RelativeLayout messageContainer2;


        /**
         * Looks up the avatar, sender name and message container views once, so bindContent can
         * reuse them.
         */
        public LocationViewHolder(View v) {
            super(v);

            avatar = (ImageView) v.findViewById(R.id.iv_contact_avatar);
            contactName = (FontTextView) v.findViewById(R.id.tv_gc_contact_name);
            messageContainer2 = (RelativeLayout) v.findViewById(R.id.ll_message_inflate);

        }
    }


}
