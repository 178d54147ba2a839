package unnamed;

import android.text.TextUtils;

import com.calmetra.wmc.accounts.AccountType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Abstract base class for an account bound to a virtual SIM card.
 */
public abstract class AbstractVirtualSimAccount extends BaseRunnable {

    /**
     * The virtual SIM card respective to this account.
     */
    protected SimCardInfo virtualSimCard;

    /**
     * The account name shown to the user.
     */
    protected String displayName;

    /**
     * The account type.
     */
    @AccountType
    protected int accountType;

    @AccountType
    public int getAccountType() {
        return accountType;
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The runtime classes must match exactly, so two different subclasses with equal fields
        // are not equal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final AbstractVirtualSimAccount user = (AbstractVirtualSimAccount) obj;
        // TextUtils.equals treats two null names as equal.
        if (!TextUtils.equals(displayName, user.displayName)) {
            return false;
        }

        if (virtualSimCard != null ? !virtualSimCard.equals(user.virtualSimCard) : user.virtualSimCard != null) {
            return false;
        }

        return accountType == user.accountType;
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        // The hash uses the same three fields as equals, with null counting as 0. State, times and
        // disconnection reason are excluded, so both methods must change together.
        int result = displayName != null ? displayName.hashCode() : 0;
        result = 31 * result + (virtualSimCard != null ? virtualSimCard.hashCode() : 0);
        result = 31 * result + accountType;
        return result;
    }

    /**
     * Does nothing by default.
     */
    public void reset() {}

    /**
     * Returns the virtual sim card.
     */
    public SimCardInfo getVirtualSimCard() {
        return this.virtualSimCard;
    }

    /**
     * Returns the virtual sim card ID or 0 if not found.
     */
    public int getVirtualSimCardId() {
        return (virtualSimCard != null) ? virtualSimCard.getDiscoveryType() : 0;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return this.displayName + " [" +
                "mVirtualSimCard=" + virtualSimCard +
                " mAccountType=" + accountType +
                "]";
    }

    /**
     * The account disconnection reason.
     */
    protected int disconnectionReason;

    /**
     * The current state of the account
     */
    protected int state;

    /**
     * The start timestamp of a session, or -1.
     */
    protected long startTime;

    /**
     * The end timestamp of a session, or -1.
     */
    protected long endTime;

    /**
     * Callback for asynchronous account selection or rejection.
     */
    protected SelectionCallback selectionCallback;

    /**
     * Returns the duration of the session, formatted as "mm:ss".
     */
    @androidx.annotation.NonNull
    protected String getDurationText() {
        // Both timestamps must be set. If either is -1, the result is an empty string.
        if (startTime != -1 && endTime != -1) {
            // The difference is formatted as if it were a time since the epoch. For example,
            // 125000 ms gives "02:05".
            Date resultDate = new Date(endTime - startTime);
            // A new formatter is made on every call, so no SimpleDateFormat instance is shared
            // between callers.
            SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.getDefault());
            // A duration must not be shifted by the local time zone offset
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.format(resultDate);
        }
        return "";
    }
}
