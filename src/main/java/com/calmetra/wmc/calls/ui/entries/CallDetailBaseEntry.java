/*
 * Wraps the call carried by one history entry and fills a call row's view holder with that call's
 * data. `bind` sets the timestamp, description, duration, status icon and call icon, then hands
 * off to `bindAccountTypeIcon` for the extension badge. `equals` and `hashCode` identify an entry
 * by its call's id, direction, timestamp, tech and peer. `getViewType` gives the adapter an
 * integer layout key taken from `CallDetailViewType`.
 */
package com.calmetra.wmc.calls.ui.entries;

import android.view.View;

import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.HistoryEntryData;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.calls.ui.CallDetailsAdapter;
import com.calmetra.wmc.calls.utils.CallUtils;
import com.calmetra.wmc.chats.ChatHistoryUtils;
import com.calmetra.wmc.themes.AttributeManager;
import com.calmetra.wmc.utils.FileUtils;
import com.calmetra.wmc.utils.UriUtils;

import java.util.Objects;

/**
 * Holds a call history entry and binds it to a view holder
 */
public class CallDetailBaseEntry {

    protected String tag = "CallDetailBaseEntry";

    // Holds the Call data
    private Call call;
    protected com.calmetra.wmc.application.ui.EntryActionListener listener;

    /**
     * Layout keys for call rows; callers use the constant ordinals as integers, so reordering the
     * constants changes those integers.
     */
    public enum CallDetailViewType {
        CALL,
        ENRICH_CALL
    }

    /**
     * The call field stays null when data is null; `equals` and `hashCode` handle that case, while
     * `bind` reads the call without a check.
     */
    public CallDetailBaseEntry(HistoryEntryData<Call> data, com.calmetra.wmc.application.ui.EntryActionListener listener) {
        this.listener = listener;
        if (data != null) {
            this.call = data.getData();
        }
    }

    /**
     * Each view is set explicitly to VISIBLE or GONE, so a recycled holder never keeps a previous
     * row's state.
     */
    public void bind(CallDetailsAdapter.CallViewHolder viewHolder, int position) {
        // Bind date / time
        viewHolder.dateText.setText(FileUtils.formatTimestamp(call.getHistoryTimestamp()));
        // Bind call description
        viewHolder.callDescriptionText.setText(ChatHistoryUtils.getCallDescription(call));
        // Bind duration text
        if (!call.getMissed()) {
            // Only a call that was not missed shows a duration.
            viewHolder.durationText.setText(FileUtils.formatDuration(call.getDuration()));
            viewHolder.durationText.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the row layout closes the gap left by the missing
            // duration.
            viewHolder.durationText.setVisibility(View.GONE);
        }
        // Bind status icon, hidden when there is none
        int img = ChatHistoryUtils.getStatusIcon(call);
        // -1 means the helper has no status icon for this call.
        if (img == -1) {
            viewHolder.statusIcon.setVisibility(View.GONE);
        } else {
            viewHolder.statusIcon.setVisibility(View.VISIBLE);
            viewHolder.statusIcon.setImageResource(img);
        }
        // Bind call icon
        viewHolder.callIcon.setImageResource(ChatHistoryUtils.getCallIcon(call));
        // Bind account type details
        bindAccountTypeIcon(viewHolder);
    }

    /**
     * The base entry always reports CALL, whose ordinal is 0.
     */
    public int getViewType() {
        return CallDetailViewType.CALL.ordinal();
    }

    /**
     * The base entry keeps no selection state, so this does nothing.
     */
    public void setSelected(boolean selected) {

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Exact class match, so an instance of a subclass never equals a base entry, even for the
        // same call.
        if (obj == null || getClass() != obj.getClass())
            return false;

        CallDetailBaseEntry other = (CallDetailBaseEntry) obj;
        // Not equal when exactly one side has a null call; two null calls fall through to true.
        if (call == null && other.call != null || call != null && other.call == null)
            return false;
        if (call != null && other.call != null) {
            if (call.getId() != other.call.getId())
                return false;
            if (call.getIncoming() != other.call.getIncoming())
                return false;
            if (!Objects.equals(call.getTimestamp(), other.call.getTimestamp()))
                return false;
            if (!Objects.equals(call.getTech(), other.call.getTech()))
                return false;
            if (!UriUtils.areEqual(call.getPeer(), other.call.getPeer()))
                return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        // With a null call every term adds 0, so hash becomes 31^5 = 28629151.
        hash = hash * 31 + (call != null ? call.getId() : 0);
        hash = hash * 31 + (call != null && call.getIncoming() ? 1 : 0);
        hash = hash * 31 + (call != null ? Objects.hashCode(call.getTimestamp()) : 0);
        hash = hash * 31 + (call != null ? Objects.hashCode(call.getTech()) : 0);
        hash = hash * 31 + (call != null ? Objects.hashCode(call.getPeer()) : 0);
        return hash;
    }

    /**
     * Binds account type icon.
     * If the selected account matches this call and the call is an extension,
     * will make account type icon visible.
     *
     * @param viewHolder CallViewHolder
     */
    private void bindAccountTypeIcon(CallDetailsAdapter.CallViewHolder viewHolder) {
        // Some row layouts have no account type icon view.
        if (viewHolder.accountTypeIcon == null) return;
        Account account = AccountManager.getInstance().getSelectedAccount();
        // The badge needs both the selected account owning the call and the call's account type
        // attribute being the extension one.
        if (account != null && account.getId() == call.getAccId() && CallUtils.getAccountTypeAttribute(call)
                == R.attr.imageViewAccountTypeExtension) {
            // Resolves a theme attribute to a drawable, with a separate attribute for missed
            // calls.
            viewHolder.accountTypeIcon.setImageResource(AttributeManager.INSTANCE.getAttributeId(
                    call.getMissed() ? R.attr.imageViewInitiatorExtensionMissedCall : R.attr.imageViewInitiatorExtension));
            viewHolder.accountTypeIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.accountTypeIcon.setVisibility(View.GONE);
        }
    }
}
