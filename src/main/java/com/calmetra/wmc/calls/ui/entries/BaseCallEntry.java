package com.calmetra.wmc.calls.ui.entries;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallEntry;
import com.dortatra.wcl.CallListEntry;
import com.dortatra.wcl.Entry;
import com.dortatra.wcl.EntryCallGroup;
import com.dortatra.wcl.TemplatedEntry;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerEntry;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallEntry;
import com.calmetra.wmc.AttributeManager;
import com.calmetra.wmc.avatars.AvatarManager;
import com.calmetra.wmc.avatars.AvatarRequest;
import com.calmetra.wmc.avatars.AvatarValues;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.calls.ui.CallListHolders.CallListViewHolder;
import com.calmetra.wmc.calls.ui.CallsLogFragment;
import com.calmetra.wmc.contacts.entities.Contact;
import com.calmetra.wmc.emoticons.EmoticonManager;
import com.calmetra.wmc.utils.ColorUtils;
import com.calmetra.wmc.utils.ContactResolver;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.FileUtils;
import com.calmetra.wmc.utils.SimCardUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import unnamed.AddressFormatter;
import unnamed.UiLog;

/**
 * One row of the recent-calls list, backed by an EntryCallGroup. Subclasses supply the text
 * (refresh), the view type and the missed state. Comparable is raw, and compareTo casts, so
 * comparing with any other type throws ClassCastException.
 */
public abstract class BaseCallEntry implements Comparable {

    /**
     * Call Entry view type
     */
    public enum CallViewType {
        // Call entry
        CALL,
        // Conference call entry
        CONFERENCE,
        // Loading call entries holder
        LOAD_MORE
    }

    /* Member variables */
    protected SpannableString lastMessageText;
    /**
     * Taken from the group's last entry in setGroup. It stays null when there is none, and
     * compareTimestamp then throws.
     */
    protected Date historyTimestamp;

    /**
     * The calls fragment
     */
    protected final CallsLogFragment fragment;

    /**
     * The all read flag
     */
    private boolean allRead;

    /**
     * The TAG for debugging purposes
     */
    protected String tag = BaseCallEntry.class.getSimpleName();

    /**
     * The associated URI to bind the shown information depending on contact existence
     */
    private URI peerUri;

    /**
     * Call entries group IDs.
     */
    private EntryCallGroup callGroup;

    /**
     * Call entry IDs.
     */
    private ArrayList<Integer> entryIds = new ArrayList<>();

    /**
     * Sorts newest first, because compareTimestamp compares the other entry against this one.
     */
    @Override
    public int compareTo(@NonNull Object another) {
        return compareTimestamp((BaseCallEntry) another);
    }

    /**
     * The base call entry for the calls history list
     */
    public BaseCallEntry(CallsLogFragment fragment, EntryCallGroup entry) {
        // A null group leaves callGroup, peerUri and historyTimestamp null.
        this.fragment = fragment;
        if (entry != null) {
            setGroup(entry);
        }
    }

    /**
     * Bind the call view
     *
     * @param holder Call holder view
     */
    public void bindView(CallListViewHolder holder) {
        // Style is applied before any text is bound.
        applyStyle(holder);

        bindTimestamp(holder);
        bindPeerName(holder);
        bindAvatar(holder);

        holder.timestamp.setVisibility(View.VISIBLE);

        // Builds the text lazily when the subclass has not produced it yet. refresh must set
        // lastMessageText, or the row shows empty text.
        if (TextUtils.isEmpty(lastMessageText)) {
            UiLog.debug(tag, "(getView) text is null!");
            refresh();
        }

        holder.lastMessage.setText(lastMessageText);

        // The attribute id is 0 when the group has no last entry.
        Drawable resource = ColorUtils.getDrawable(getIconAttributeId());
        int simSlot = SimCardUtils.getSimSlot(getLastEntryPeer());
        holder.lastMessage.setSimSlot(resource, simSlot);

        if (resource instanceof AnimationDrawable) {
            ((AnimationDrawable) resource).start();
        }

        // Runs after bindPeerName and may hide the number view or replace its text with a subject
        // or post-call reason.
        bindCallDetails(holder);
        bindActivated(holder);
    }

    /**
     * Gets call icon attribute
     *
     * @return The attribute resource id
     */
    private int getIconAttributeId() {
        // Stays 0 without a last entry. Missed takes precedence over the incoming or outgoing
        // direction.
        int res = 0;

        if (getLastTemplatedEntry() == null) {
            UiLog.warn(tag, "null entry call, returning 0 resource");
        } else {
            if (isMissed()) {
                res = AttributeManager.INSTANCE.getAttributeId(R.attr.iconCallMissedMessage);
            } else {
                res = getLastTemplatedEntry().isIncoming()
                        ? AttributeManager.INSTANCE.getAttributeId(R.attr.iconCallIncomingMessage)
                        : AttributeManager.INSTANCE.getAttributeId(R.attr.iconCallOutgoingMessage);
            }
        }

        return res;
    }

    /**
     * Binds the entry timestamp
     *
     * @param holder Entry holder information
     */
    @SuppressLint("SetTextI18n")
    private void bindTimestamp(CallListViewHolder holder) {
        holder.timestamp.setText(FileUtils.formatListTimestamp(historyTimestamp) + " ");
    }

    /**
     * Applies either normal or highlight style to the entry item.
     */
    public void applyStyle(CallListViewHolder holder) {
        // Highlight applies only to a missed group that still has unread entries.
        if (getLastTemplatedEntry() != null && isMissed() && isUnread()) {
            applyHighlightStyle(holder);
        } else {
            applyNormalStyle(holder);
        }
    }

    /**
     * Applies highlight style to the entry item. The highlight style is applied when the missed entry is unread.
     */
    public void applyHighlightStyle(CallListViewHolder holder) {
        applyTextStyle(holder.name, R.attr.textViewCallNameHighlight);
        applyTextStyle(holder.number, R.attr.textViewCallContactNumberHighlight);
        applyTextStyle(holder.lastMessage, R.attr.textViewCallLastMessageHighlight);
        applyTextStyle(holder.timestamp, R.attr.textViewCallLastMessageTimestampHighlight);
    }

    /**
     * Applies normal style the entry view item.
     */
    public void applyNormalStyle(CallListViewHolder holder) {
        applyTextStyle(holder.name, R.attr.textViewChatListName);
        applyTextStyle(holder.number, R.attr.textViewChatListContactNumber);
        applyTextStyle(holder.timestamp, R.attr.textViewChatListLastMessageTimestamp);
        // Missed calls keep their own last-message style even when read.
        if (isMissed()) {
            applyTextStyle(holder.lastMessage, R.attr.textViewMissedCallLastMessageHighlight);
        } else {
            applyTextStyle(holder.lastMessage, R.attr.textViewChatListLastMessage);
        }
    }

    /**
     * Called to apply a text style defined in app attributes
     *
     * @param textView text view to apply style
     * @param attr     style to be applied
     */
    protected void applyTextStyle(TextView textView, int attr) {
        if (textView != null) {
            // A failed style lookup is logged instead of aborting the whole bind.
            try {
                ColorUtils.applyTextAppearance(textView, fragment.getActivity(), AttributeManager.INSTANCE.getAttributeId(attr));
            } catch (IndexOutOfBoundsException e) {
                UiLog.error(tag, "e updating entry style: " + e.getMessage());
            }
        }
    }

    /**
     * Set the group to be displayed in the recent calls list.
     *
     * @param group A call group.
     */
    protected void setGroup(EntryCallGroup group) {
        boolean firstEntryAlreadyExpanded = false;

        this.callGroup = group;

        // The group counts as read only when its unread count is exactly 0.
        allRead = group.getGroupUnreadCount() == 0;

        // Assumes the group has a last entry, unlike getLastTemplatedEntry, which checks for null.
        peerUri = group.getLastEntry().getPeer();

        // If the fragment's selection points at this entry's ids, it is updated with the new ids below.
        if (fragment.getSelectedEntryHash() == entryIds.hashCode()) {
            firstEntryAlreadyExpanded = true;
        }

        // Must follow the hash check above, which needs the old ids to recognise the selection.
        entryIds.clear();
        // The second value of each pair is the entry id. The list hash depends on both the ids and
        // their order.
        for (Iterator<Pair<Integer, Integer>> iterator = getGroupEntries().iterator(); iterator.hasNext(); ) {
            entryIds.add(iterator.next().second);
        }

        if (firstEntryAlreadyExpanded) {
            // Moves the fragment's selection to the new ids, so the row stays selected after its
            // group changes.
            fragment.setSelectedEntryHash(entryIds.hashCode());
        }

        // historyTimestamp keeps its previous value when there is no last entry.
        Entry lastTemplatedEntry = getLastTemplatedEntry();
        if (lastTemplatedEntry != null) {
            historyTimestamp = lastTemplatedEntry.getHistoryTimestamp();
        }

        // Runs last, once the group, peer and timestamp are in place for the subclass to read.
        refresh();
    }

    /**
     * Called when the entry is considered read
     */
    public void markRead() {
        // Only the local flag changes; the group's unread count is not touched here.
        allRead = true;
    }

    /**
     * Called to know if the entry is considered unread
     *
     * @return <code>true</code> if the group had unread entries
     */
    public boolean isUnread() {
        return !allRead;
    }

    public boolean hasVideo() {
        // Requires a last entry; without one this throws NullPointerException.
        return ((Call) getLastTemplatedEntry().getData()).getHasVideo();
    }

    /**
     * Called to refresh the content of the entry view
     */
    protected abstract void refresh();

    /**
     * Called to bind the peer name
     *
     * @param holder entry view
     */
    private void bindPeerName(CallListViewHolder holder) {
        Contact contact = ContactResolver.getContact(peerUri);

        bindContactName(contact, holder);
        bindContactNumber(contact, holder);
    }

    /**
     * Called to bind the peer name previously resolved
     *
     * @param contact associated contact name
     * @param holder  entry view
     */
    protected void bindContactName(Contact contact, CallListViewHolder holder) {
        CharSequence formattedAddress = AddressFormatter.format(new AddressFormatter
                .AddressFormatterBuilder().setUri(peerUri).setContact(contact));

        CharSequence name = EmoticonManager.getInstance().replaceEmoticons(formattedAddress, (int) holder.name.getTextSize());

        // The value inside parenthesis refers to the number of call entries inside the same group.
        String entries_counter = "";
        // For example, a group of 3 calls shows as "Name (3)". A single call gets no suffix.
        if (callGroup.getGroupEntries().size() > 1) {
            entries_counter = " (" + callGroup.getGroupEntries().size() + ")";
        }

        holder.name.setText(TextUtils.concat(name, entries_counter));

    }

    /**
     * Called to bind the peer number previously resolved
     *
     * @param contact associated contact
     * @param holder  entry view
     */
    @SuppressLint("SetTextI18n")
    protected void bindContactNumber(Contact contact, CallListViewHolder holder) {
        String contactNumber = ContactResolver.getDisplayNumber(contact, peerUri);
        if (TextUtils.isEmpty(contactNumber)) {
            holder.number.setVisibility(View.GONE);
        } else {
            holder.number.setText(contactNumber);
            holder.number.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @return Call entry ID pairs List, the second value of each pair being the entry ID; null without a group.
     */
    public List<Pair<Integer, Integer>> getGroupEntries() {
        return (callGroup != null ? callGroup.getGroupEntries() : null);
    }
    /**
     * Called to bind the avatar associated with the entry
     *
     * @param holder entry view
     */
    protected void bindAvatar(CallListViewHolder holder) {
        AvatarRequest.Builder requestBuilder = new AvatarRequest.Builder()
                .setImageView(holder.avatar)
                .setShape(AvatarValues.Shape.fromConfig(R.attr.chat_avatar_style))
                .setPlaceholderStyle(AvatarValues.PlaceholderStyle.fromConfig(R.attr.chat_avatar_style))
                .setUri(peerUri)
                .setSize(fragment.getListAdapter().getAvatarSize())
                .setAnimate(true);
        // A checked row takes its clickability from the adapter. Other rows are clickable unless
        // the peer is blacklisted.
        if (fragment.isEntryChecked(this)) {
            requestBuilder.setClickable(fragment.getListAdapter().isAvatarClickable());
        } else {
            requestBuilder.setClickable(!BlackListManager.getInstance().isBlacklisted(peerUri));
        }
        final AvatarRequest avatarRequest = requestBuilder.build();
        AvatarManager.getInstance().loadAvatar(avatarRequest);
    }

    /**
     * Compares the message timestamp
     *
     * @param entry compared entry
     * @return time difference between entries
     */
    public int compareTimestamp(@NonNull BaseCallEntry entry) {
        // Only the sign from Date.compareTo comes back: -1, 0 or 1. For example, this entry at
        // 10:00 against one at 11:00 gives 1, so the newer entry sorts first. Both timestamps must
        // be non-null.
        return entry.getTimestamp().compareTo(getTimestamp());
    }

    public abstract int getViewType();

    /**
     * Get last call entry of this group.
     *
     * @return the last call entry, or null if there is none
     */
    public TemplatedEntry<Call> getLastTemplatedEntry() {
        Entry origin;
        // Only CallEntry and CallListEntry are returned; any other entry type gives null.
        if (callGroup != null && ((origin = callGroup.getLastEntry()) != null)) {
            if (origin instanceof CallEntry) {
                return (CallEntry) origin;
            } else if (origin instanceof CallListEntry) {
                return (CallListEntry) origin;
            }
        }
        return null;
    }

    /**
     * Get peer URI of this group.
     *
     * @return the peer URI
     */
    public URI getPeerUri() {
        return peerUri;
    }

    /**
     * Get Peer of the last entry in this group. Used to check for SIM card and display the corresponding icon.
     *
     * @return the peer of the last entry, or null if there is none
     */
    public URI getLastEntryPeer() {
        return (callGroup != null && callGroup.getLastEntry() != null ? callGroup.getLastEntry().getPeer() : null);
    }

    /**
     * Missed calls are displayed with a different color.
     *
     * @return <code>true</code> if the call was missed
     */
    public abstract boolean isMissed();

    /**
     * Get call entry IDs.
     *
     * @return the call entry IDs
     */
    public ArrayList<Integer> getEntryIds() {
        return entryIds;
    }

    /**
     * Get historyTimestamp of last call entry.
     *
     * @return the history timestamp
     */
    public Date getTimestamp() {
        return historyTimestamp;
    }

    /**
     * Hides every detail icon and the number first, so a reused holder shows nothing from another
     * row.
     */
    public void bindCallDetails(CallListViewHolder holder) {
        // Hide all call detail related icons.
        holder.importantIcon.setVisibility(View.GONE);
        holder.locationIcon.setVisibility(View.GONE);
        holder.fileIcon.setVisibility(View.GONE);
        holder.subjectIcon.setVisibility(View.GONE);
        holder.number.setVisibility(View.GONE);
        holder.number.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        TemplatedEntry<Call> lastTemplatedEntry = getLastTemplatedEntry();

        // 4: call entry
        if (lastTemplatedEntry == null || lastTemplatedEntry.getType() != 4) {
            return;
        }

        boolean subject_present = false;
        // A post-call reason already shown is not replaced by a later call composer subject.
        for (Entry enrichedEntry : ((CallEntry) lastTemplatedEntry).getEnrichedEntries()) {
            // 8388608: call composer entry
            if (enrichedEntry.getType() == 8388608) {
                EnrichedCallingCallComposerEntry enrichCallingComposer =
                        (EnrichedCallingCallComposerEntry) enrichedEntry;

                holder.importantIcon.setVisibility(enrichCallingComposer.getData().isImportant() ? View.VISIBLE : View.GONE);
                holder.locationIcon.setVisibility(enrichCallingComposer.getData().getLocation() != null &&
                        enrichCallingComposer.getData().getLocation().isValid() ?
                        View.VISIBLE : View.GONE);
                // A file id of -1 means no pre-call file.
                holder.fileIcon.setVisibility(enrichCallingComposer.getData().getPreCallFileId() != -1 ?
                        View.VISIBLE :
                        View.GONE);
                if (!TextUtils.isEmpty(enrichCallingComposer.getData().getSubject())) {
                    holder.subjectIcon.setVisibility(View.VISIBLE);
                    // A subject goes into the number view only if no post-call reason was written
                    // earlier in the loop. A reason found later still overwrites it.
                    if (!subject_present) {
                        holder.number.setVisibility(View.VISIBLE);
                        holder.number.setText(enrichCallingComposer.getData().getSubject());
                    }
                }
            // 16777216: post-call entry
            } else if (enrichedEntry.getType() == 16777216) {
                EnrichedCallingPostCallEntry postCallEntry = (EnrichedCallingPostCallEntry) enrichedEntry;
                EnrichedCallingPostCall postCallData = postCallEntry.getData();
                if (!TextUtils.isEmpty(postCallData.getReason())) {
                    holder.number.setVisibility(View.VISIBLE);
                    holder.number.setText(postCallData.getReason());
                    subject_present = true;
                } else if (postCallData.getVoiceNoteFileId() != -1) {
                    holder.number.setVisibility(View.VISIBLE);
                    holder.number.setText(R.string.voice_message_description);
                    holder.number.setCompoundDrawablesWithIntrinsicBounds(
                            AttributeManager.INSTANCE.getAttributeId(R.attr.iconAudio), 0, 0, 0);
                }
            }
        }
    }

    private void bindActivated(CallListViewHolder holder) {
        // The activated state is shown only on tablets, and never while the fragment is in
        // selection mode.
        if (fragment != null && DeviceUtils.isTablet()) {

            // This row is the selected one when the hash of its id list matches the fragment's
            // stored hash.
            boolean activated = (entryIds.hashCode() == fragment.getSelectedEntryHash());
            holder.container.setActivated(activated && !fragment.isInSelectionMode());
        }
    }

    /**
     * Checks if two entries have the same duration.
     *
     * @param callListEntry Call entry to be compared
     * @return <code>true</code> if both entries have the same duration, <code>false</code>
     * otherwise
     */
    private boolean hasSameDuration(BaseCallEntry callListEntry) {
        // False whenever either side has no last entry, so equals also fails for such entries.
        boolean same = false;

        if (callListEntry != null) {
            TemplatedEntry<Call> lastTemplatedEntry = getLastTemplatedEntry();
            if (lastTemplatedEntry != null) {
                TemplatedEntry<Call> comparedTemplatedEntry = callListEntry.getLastTemplatedEntry();
                if (comparedTemplatedEntry != null) {
                    long firstEntryDuration = lastTemplatedEntry.getData().getDuration();
                    long secondEntryDuration = comparedTemplatedEntry.getData().getDuration();
                    same = firstEntryDuration == secondEntryDuration;
                }
            }
        }

        return same;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BaseCallEntry that = (BaseCallEntry) o;

        // Compares read state, timestamp, duration, group entry ids, last entry and its enriched
        // entries, then the text.
        if (allRead != that.allRead) {
            return false;
        }
        if (historyTimestamp != null ? !historyTimestamp.equals(that.historyTimestamp) : that.historyTimestamp != null) {
            return false;
        }
        if (!hasSameDuration(that)) {
            return false;
        }
        if (callGroup == null && that.callGroup != null) {
            return false;
        } else if (callGroup != null && that.callGroup == null) {
            return false;
        } else if (callGroup != null && that.callGroup != null) {
            if (callGroup.getGroupEntries() != null) {
                if (!callGroup.getGroupEntries().equals(that.callGroup.getGroupEntries())) {
                    return false;
                }
            } else if (that.callGroup.getGroupEntries() != null) {
                return false;
            }
            if (callGroup.getLastEntry() != null) {
                if (!callGroup.getLastEntry().equals(that.callGroup.getLastEntry())) {
                    return false;
                }
                if (callGroup.getLastEntry() instanceof CallEntry &&
                        that.callGroup.getLastEntry() instanceof CallEntry) {
                    if (!((CallEntry) that.callGroup.getLastEntry()).getEnrichedEntries().equals(
                            ((CallEntry) callGroup.getLastEntry()).getEnrichedEntries())) {
                        return false;
                    }
                }
            } else if (that.callGroup.getLastEntry() != null) {
                return false;
            }
        }
        if (lastMessageText != null) {
            if (that.lastMessageText != null) {
                // Texts are compared by their characters only, so spans are ignored.
                if (!lastMessageText.toString().equals(that.lastMessageText.toString())) {
                    return false;
                }
            } else {
                return false;
            }
        } else if (that.lastMessageText != null) {
            return false;
        } else {
            // The peer is compared only when neither entry has text yet.
            if (peerUri != null ? !peerUri.equals(that.peerUri) : that.peerUri != null) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = historyTimestamp != null ? historyTimestamp.hashCode() : 0;
        result = 31 * result + ((callGroup != null && callGroup.getGroupEntries() != null) ?
                callGroup.getGroupEntries().hashCode() :
                0);
        result = 31 * result + ((callGroup != null && callGroup.getLastEntry() != null) ?
                callGroup.getLastEntry().hashCode() :
                0);
        result = 31 * result + (lastMessageText != null ? lastMessageText.toString().hashCode() :
                (peerUri != null ? peerUri.hashCode() : 0));

        return result;
    }
}
