package com.calmetra.wmc.calls.ui.entries;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallEntry;
import com.calmetra.wmc.AttributeManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.calls.ui.CallDetailHolders.CallDetailViewHolder;
import com.calmetra.wmc.calls.ui.CallEntryListener;
import com.calmetra.wmc.capabilities.CapabilityService;
import com.calmetra.wmc.utils.ColorUtils;
import com.calmetra.wmc.utils.FileUtils;
import com.calmetra.wmc.utils.SimCardUtils;

import unnamed.UiLog;

import java.util.Objects;

/**
 * The calls history detail list base entry.
 */
public class BaseCallDetailEntry {

    /**
     * Classname for logging purposes
     */
    protected String tag = BaseCallDetailEntry.class.getSimpleName();
    /**
     * The associated call
     */
    private Call call;
    /**
     * The call log listener
     */
    protected CallEntryListener listener;

    /**
     * The call details view type
     */
    public enum CallDetailViewType {
        // Call view type
        CALL,
        // Enrich call view type
        ENRICH_CALL
    }

    /**
     * A null entry leaves call null. bindView dereferences call, so such an entry must get
     * setEntry before it is bound.
     */
    public BaseCallDetailEntry(CallEntry entry, CallEntryListener listener) {
        this.listener = listener;
        if (entry != null) {
            setEntry(entry);
        }
    }

    /**
     * Binds the call detail view
     *
     * @param holder The view holder to bind
     * @param position Position in the list
     */
    public void bindView(CallDetailViewHolder holder, int position) {
        // Precondition: call is set; every line of this method dereferences it.
        holder.timestamp.setText(FileUtils.formatDetailTimestamp(call.getHistoryTimestamp()));
        holder.description.setText(buildCallText(call));
        holder.duration.setText(FileUtils.formatDuration(call.getDuration()));

        bindPeerName(holder);
        bindCallIcon(holder);
    }

    /**
     * Sets the call entry
     *
     * @param entry The call entry
     */
    protected void setEntry(CallEntry entry) {
        // Only the entry's data is kept, not the entry itself.
        call = entry.getData();
    }

    /**
     * Called when the selected state changes. Does nothing by default.
     *
     * @param selected Boolean defining the selected state
     */
    public void onSelectionChanged(boolean selected) {
    }

    /**
     * Gets the entry view type
     *
     * @return int View type
     */
    public int getViewType() {
        // The enum ordinal is the view type, so reordering CallDetailViewType changes the ints the
        // list sees.
        return CallDetailViewType.CALL.ordinal();
    }

    /**
     * Gets the associated entry call
     *
     * @return Call object
     */
    public Call getCall() {
        return call;
    }

    /**
     * Builds the call description text
     *
     * @param call Associated call
     * @return SpannableString with the corresponding description
     */
    private SpannableString buildCallText(Call call) {
        // Missed is checked before incoming, and anything else counts as outgoing. Each branch
        // prefers the "_full" string. When that resource is empty, the short string is used, then
        // a space, then the matching service summary text.
        if (call.getMissed()) {
            return call.getHasVideo() ?
                    !TextUtils.isEmpty(WmcApplication.getContext().getString(R.string.call_missed_call_video_full)
                    ) ?
                            new SpannableString(
                                    WmcApplication.getContext().getString(R.string.call_missed_call_video_full)) :
                            new SpannableString(
                                    WmcApplication.getContext().getString(R.string.call_missed_call_video) + " "
                                            + CapabilityService.IP_VIDEO_CALL.getSummaryText(true)
                            ) :
                    !TextUtils.isEmpty(WmcApplication.getContext().getString(R.string.call_missed_call_voice_full)
                    ) ?
                            new SpannableString(
                                    WmcApplication.getContext().getString(R.string.call_missed_call_voice_full)) :
                            new SpannableString(
                                    WmcApplication.getContext().getString(R.string.call_missed_call_voice) + " "
                                            + CapabilityService.IP_VOICE_CALL.getSummaryText(true)
                            );
        } else if (call.getIncoming()) {
            return call.getHasVideo() ?
                    !TextUtils.isEmpty(WmcApplication.getContext().getString(R.string.call_incoming_call_video_full)
                    ) ?
                            new SpannableString(
                                    WmcApplication.getContext().getString(R.string.call_incoming_call_video_full)) :
                            new SpannableString(
                                    WmcApplication.getContext().getString(R.string.call_incoming_call_video) + " "
                                            + CapabilityService.IP_VIDEO_CALL.getSummaryText(true)
                            ) :
                    !TextUtils.isEmpty(WmcApplication.getContext().getString(R.string.call_incoming_call_voice_full)
                    ) ?
                            new SpannableString(
                                    WmcApplication.getContext().getString(R.string.call_incoming_call_voice_full)) :
                            new SpannableString(
                                    WmcApplication.getContext().getString(R.string.call_incoming_call_voice) + " "
                                            + CapabilityService.IP_VOICE_CALL.getSummaryText(true)
                            );
        } else {
            return call.getHasVideo() ?
                    !TextUtils.isEmpty(WmcApplication.getContext().getString(R.string.call_outgoing_call_video_full)
                    ) ?
                            new SpannableString(
                                    WmcApplication.getContext().getString(R.string.call_outgoing_call_video_full)) :
                            new SpannableString(
                                    WmcApplication.getContext().getString(R.string.call_outgoing_call_video) + " "
                                            + CapabilityService.IP_VIDEO_CALL.getSummaryText(true)
                            ) :
                    !TextUtils.isEmpty(WmcApplication.getContext().getString(R.string.call_outgoing_call_voice_full)
                    ) ?
                            new SpannableString(
                                    WmcApplication.getContext().getString(R.string.call_outgoing_call_voice_full)) :
                            new SpannableString(
                                    WmcApplication.getContext().getString(R.string.call_outgoing_call_voice) + " "
                                            + CapabilityService.IP_VOICE_CALL.getSummaryText(true)
                            );
        }
    }

    /**
     * Binds the call icon
     */
    private void bindCallIcon(CallDetailViewHolder holder) {
        // Same missed, incoming, outgoing precedence as the description text.
        Drawable resource = ColorUtils.getDrawable(getCallIconAttributeId(call));

        // Without a drawable, only a warning is logged and nothing is set on the description.
        if (resource != null) {
            int simSlot = SimCardUtils.getSimSlot(call.getPeer());
            holder.description.setSimSlot(resource, simSlot);

            // An AnimationDrawable shows only its first frame until start() is called.
            if (resource instanceof AnimationDrawable) {
                ((AnimationDrawable) resource).start();
            }
        } else {
            UiLog.warn(tag, "invalid resource");
        }
    }

    /**
     * Gets the call icon based on the call parameters
     *
     * @param call Call object with the associated call
     * @return Resource id with the associated call icon
     */
    private int getCallIconAttributeId(Call call) {
        int resource;
        if (call.getMissed()) {
            resource = AttributeManager.INSTANCE.getAttributeId(R.attr.iconCallMissedMessage);
        } else if (call.getIncoming()) {
            resource = AttributeManager.INSTANCE.getAttributeId(R.attr.iconCallIncomingMessage);
        } else {
            resource = AttributeManager.INSTANCE.getAttributeId(R.attr.iconCallOutgoingMessage);
        }

        return resource;
    }

    /**
     * Binds the name of the peer in the list
     */
    @SuppressLint("SetTextI18n")
    protected void bindPeerName(CallDetailViewHolder holder) {
        // Requires the call to have a non-null peer.
        holder.peerName.setText(call.getPeer().getUsernameOriginal());
    }

    /**
     * Verify if two entries are equal
     *
     * @param other Call entry to be compared
     * @return Boolean identifying if both entries are the same
     */
    @Override
    public boolean equals(Object other) {
        // Entries whose calls are both null are equal. Otherwise the ids and the incoming flag
        // must match.
        if (this == other) {
            return true;
        } else if (other == null || getClass() != other.getClass()) {
            return false;
        }

        BaseCallDetailEntry that = (BaseCallDetailEntry) other;

        if ((call == null && that.call != null) || (call != null && that.call == null)) {
            return false;
        } else if (call != null && that.call != null) {
            if (call.getId() != that.call.getId()) {
                return false;
            }
            if (call.getIncoming() != that.call.getIncoming()) {
                return false;
            }
            // Timestamp, tech and peer match when both are null or both are equal.
            if (!Objects.equals(call.getTimestamp(), that.call.getTimestamp())) {
                return false;
            }
            if (!Objects.equals(call.getTech(), that.call.getTech())) {
                return false;
            }
            if (!Objects.equals(call.getPeer(), that.call.getPeer())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Gets the hash code of the entry
     *
     * @return int with the calculated hash code
     */
    @Override
    public int hashCode() {
        // Mixes in the same call fields that equals compares, each step multiplying by 31; a null
        // field counts as 0.
        int result = 0;
        result = 31 * result + ((call != null) ? call.getId() : 0);
        result = 31 * result + ((call != null) ? (call.getIncoming() ? 1 : 0) : 0);
        result = 31 * result + ((call != null) ? Objects.hashCode(call.getTimestamp()) : 0);
        result = 31 * result + ((call != null) ? Objects.hashCode(call.getTech()) : 0);
        result = 31 * result + ((call != null) ? Objects.hashCode(call.getPeer()) : 0);

        return result;
    }
}
