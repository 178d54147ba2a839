/*
 * Binds one call taken from a history entry into a call-details row. The row shows the timestamp,
 * the description, the duration for calls that were not missed, a SIM slot icon, a status icon and
 * an extension badge. getType returns 0, the ordinal of CALL. equals and hashCode compare the
 * wrapped calls by id, direction, timestamp, tech and peer, so entries built from separate history
 * objects for the same call match.
 */
package unnamed;

import android.view.View;

import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.HistoryEntryData;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.ui.CallDetailsAdapter;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.UriUtils;

import java.util.Objects;

public class CallDetailEntry {
    protected String tag = "CallDetailBaseEntry";
    protected BaseFragment screen;
    private Call call;


    public enum CallEntryType {
        CALL,
        ENRICH_CALL
    }

    /**
     * When entry is null, call stays null; equals and hashCode handle that case, but bindView
     * needs a non-null call.
     */
    public CallDetailEntry(HistoryEntryData<Call> entry, BaseFragment screen) {
        this.screen = screen;
        if (entry != null) {
            call = entry.getData();
        }
    }

    public void bindView(CallDetailsAdapter.SimpleViewHolder holder, int position) {
        holder.timestampText.setText(AppUtils.formatRelativeDate(call.getHistoryTimestamp()));
        holder.callStateText.setText(HistoryEntryUtils.getCallDescription(call));
        // Missed calls hide the duration view entirely rather than showing a zero length.
        if (!call.getMissed()) {
            holder.callDurationText.setText(AppUtils.formatDurationHuman(call.getDuration()));
            holder.callDurationText.setVisibility(View.VISIBLE);
        } else {
            holder.callDurationText.setVisibility(View.GONE);
        }
        int simSlotIcon = HistoryEntryUtils.getCallSimSlotIcon(call);
        // The helper returns -1 when no SIM slot icon applies, and the view is then removed from
        // layout.
        if (simSlotIcon == -1) {
            holder.simSlotIcon.setVisibility(View.GONE);
        } else {
            holder.simSlotIcon.setVisibility(View.VISIBLE);
            holder.simSlotIcon.setImageResource(simSlotIcon);
        }
        holder.indicatorIcon.setImageResource(HistoryEntryUtils.getCallStatusIcon(call));

        // The badge goes last so its visibility depends only on the account check, not on the
        // views set above.
        updateAccountBadge(holder);
    }

    public int getType() {
        return CallEntryType.CALL.ordinal();
    }

    public void setHeaderVisible(boolean visibile) {

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        if (obj == null || getClass() != obj.getClass()) return false;

        CallDetailEntry that = (CallDetailEntry) obj;

        // Exactly one side null means unequal; both null falls through to the final true.
        if ((call == null && that.call != null) || (call != null && that.call == null))
            return false;

        if (call != null && that.call != null) {
            if (call.getId() != that.call.getId()) return false;
            if (call.getIncoming() != that.call.getIncoming()) return false;
            // Peers go through UriUtils.isEqualUri rather than equals.
            if (!Objects.equals(call.getTimestamp(), that.call.getTimestamp())) return false;
            if (!Objects.equals(call.getTech(), that.call.getTech())) return false;
            if (!UriUtils.isEqualUri(call.getPeer(), that.call.getPeer())) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same five fields that equals compares, using factor 31; with a null call every
        // step adds 0, so the hash is 0.
        int result = 0;
        result = 31 * result + (call != null ? call.getId() : 0);
        result = 31 * result + (call != null && call.getIncoming() ? 1 : 0);
        result = 31 * result + (call != null ? Objects.hashCode(call.getTimestamp()) : 0);
        result = 31 * result + (call != null ? Objects.hashCode(call.getTech()) : 0);
        result = 31 * result + (call != null ? Objects.hashCode(call.getPeer()) : 0);
        return result;
    }

    private void updateAccountBadge(CallDetailsAdapter.SimpleViewHolder holder) {
        // Rows whose holder has no extension icon view skip the badge logic.
        if (holder.extensionIcon != null) {
            Account currAcc = AccountManager.getInstance().getCurrentAccount();
            // The badge shows only if a current account exists, the call belongs to it, and
            // CallUtils reports the extension account attribute; otherwise the icon is hidden.
            if (currAcc != null && (currAcc.getAccountId() == call.getAccId() && CallUtils.getAccountAttrId(call) == R.attr.imageViewAccountTypeExtension)) {
                // A missed call picks the missed-call variant of the extension image from the
                // theme.
                holder.extensionIcon.setImageResource(ThemeAttributes.INSTANCE.getResourceId(call.getMissed() ?
                        R.attr.imageViewInitiatorExtensionMissedCall : R.attr.imageViewInitiatorExtension));
                holder.extensionIcon.setVisibility(View.VISIBLE);
            } else {
                holder.extensionIcon.setVisibility(View.GONE);
            }
        }
    }

}
